/*
 * Holds one page of ReportSheetRes entries and a total count. The total is a primitive int, so it
 * reads 0 when not set.
 */
package com.wellebex.netbus.a1.response.report;

import java.util.List;

/**
 * 报告单分页列表
 */
public class ReportSheetListRes {

    private List<ReportSheetRes> list;
    private int total;

    public List<ReportSheetRes> getList() {
        return list;
    }

    public void setList(List<ReportSheetRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
