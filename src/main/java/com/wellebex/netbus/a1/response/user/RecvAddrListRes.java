/*
 * Holds one page of delivery addresses. total is a primitive int and reads 0 when it is not set.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 收货地址分页列表
 */
public class RecvAddrListRes {

    private List<RecvAddrRes> list;
    private int total;

    public List<RecvAddrRes> getList() {
        return list;
    }

    public void setList(List<RecvAddrRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
