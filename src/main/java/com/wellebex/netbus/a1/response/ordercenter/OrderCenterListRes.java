/*
 * Pairs the OrderCenterRes items of one page with total. The total is a primitive int, so it reads
 * 0 when not set.
 */
package com.wellebex.netbus.a1.response.ordercenter;

import java.util.List;

/**
 * 订单中心分页列表
 */
public class OrderCenterListRes {

    private List<OrderCenterRes> list;
    private int total;

    public List<OrderCenterRes> getList() {
        return list;
    }

    public void setList(List<OrderCenterRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
