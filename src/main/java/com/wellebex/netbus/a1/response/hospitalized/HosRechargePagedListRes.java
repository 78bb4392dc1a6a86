/*
 * Wraps one page of inpatient deposit recharge records with the total count, a primitive int that
 * reads 0 when unset.
 */
package com.wellebex.netbus.a1.response.hospitalized;

import java.util.List;

/**
 * 住院预交金充值记录分页列表
 */
public class HosRechargePagedListRes {
    /**
     * 当前页的充值记录
     */
    private List<HosRechargeRes> list;
    /**
     * 总条数
     */
    private int total;

    public List<HosRechargeRes> getList() {
        return list;
    }

    public void setList(List<HosRechargeRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
