/*
 * Holds one page of PrescriptionRes entries and a total count. The total is a primitive int, so it
 * reads 0 when not set.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 处方分页列表
 */
public class PrescriptionListRes {
    /**
     * 当前页的处方
     */
    private List<PrescriptionRes> list;
    /**
     * 总条数
     */
    private int total;

    public List<PrescriptionRes> getList() {
        return list;
    }

    public void setList(List<PrescriptionRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
