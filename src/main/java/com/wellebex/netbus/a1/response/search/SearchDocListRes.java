/*
 * Holds one page of doctor search results. total is a boxed Integer and may be null, while
 * hasNextPage is a primitive that reads false when never set, so the last page can be detected
 * without total.
 */
package com.wellebex.netbus.a1.response.search;

import java.util.List;

/**
 * 业务用途  搜索返回的医生分页列表
 */
public class SearchDocListRes {
    private List<SearchDocRes> list;
    private Integer total;
    private boolean hasNextPage;

    public List<SearchDocRes> getList() {
        return list;
    }

    public void setList(List<SearchDocRes> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
