/*
 * Pairs one page of online registration orders with their total count. list is null and total is 0
 * until they are set.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OnlineRegListRes {

    private List<OnlineRegRes> list;

    private int total;

    public List<OnlineRegRes> getList() {
        return list;
    }

    public void setList(List<OnlineRegRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
