/*
 * Callback for choosing reports: it takes each chosen report and returns the current list of
 * chosen reports.
 */
package com.wellebex.report.a1.listener;

import com.wellebex.netbus.a1.response.report.ReportSheetRes;

import java.util.List;

public interface IReportSelectedListener {
    public void onSelectedReport(ReportSheetRes reportSheetRes);
    public List<ReportSheetRes> getSelectedReports();
}
