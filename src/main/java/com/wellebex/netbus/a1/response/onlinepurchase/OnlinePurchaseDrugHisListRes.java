/*
 * Pairs one page of drug orders with the total order count across all pages. list is null and
 * total is 0 until their setters are called.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import java.util.List;

/**
 * 药品订单历史分页列表
 */
public class OnlinePurchaseDrugHisListRes {
    /**
     * 当前页的订单
     */
    private List<OnlinePurchaseDrugOrderRes> list;
    /**
     * 总条数
     */
    private int total;

    public List<OnlinePurchaseDrugOrderRes> getList() {
        return list;
    }

    public void setList(List<OnlinePurchaseDrugOrderRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
