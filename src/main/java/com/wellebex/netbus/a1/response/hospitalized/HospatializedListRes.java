/*
 * Pairs one page of hospitalization records with the total count across all pages. The list stays
 * null until setList is called, and total is a primitive int, so it reads 0 until it is set.
 */
package com.wellebex.netbus.a1.response.hospitalized;

import java.util.List;

/**
 * 住院记录分页列表
 */
public class HospatializedListRes {
    /**
     * 当前页的住院记录
     */
    private List<HospitalizedListItemRes> list;
    /**
     * 总条数
     */
    private int total;

    public List<HospitalizedListItemRes> getList() {
        return list;
    }

    public void setList(List<HospitalizedListItemRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
