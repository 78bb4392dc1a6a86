/*
 * Holds one page of paid-fee records. total is a primitive int, so it reads 0 rather than null
 * when the count is missing.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 已缴费记录分页列表
 */
public class HisFeeVoListRes {
    /**
     * 当前页的记录
     */
    private List<HisFeeVoRes> list;
    /**
     * 总条数
     */
    private int total;

    public List<HisFeeVoRes> getList() {
        return list;
    }

    public void setList(List<HisFeeVoRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
