/*
 * Callback that receives the report row a user tapped in a list.
 */
package com.wellebex.report.a1.listener;

import com.wellebex.netbus.a1.response.report.ReportSheetRes;

public interface IReportItemOnClickListener {
   public void onClickItem(ReportSheetRes itemRes);
}
