/*
 * Holds one page of OnlineYunsectListRes items and a total count, set and read only through plain
 * getters and setters.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OnlineYunsectPageRes {

    private List<OnlineYunsectListRes> list;

    /**
     * A primitive int, so an unset count reads as 0, not null.
     */
    private int total;

    public List<OnlineYunsectListRes> getList() {
        return list;
    }

    public void setList(List<OnlineYunsectListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
