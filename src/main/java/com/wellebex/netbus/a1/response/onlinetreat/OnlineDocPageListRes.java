/*
 * Holds one page of doctors with the total count and a flag for whether another page exists. The
 * flag is stored separately from total rather than derived from it.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OnlineDocPageListRes {

    private List<OnlineDocListRes> list;

    private int total;

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean hasNextPage;

    public List<OnlineDocListRes> getList() {
        return list;
    }

    public void setList(List<OnlineDocListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
