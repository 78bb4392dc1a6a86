/*
 * Holds one page of service-window articles. total is a primitive int, so it reads 0 when the
 * sender omits it.
 */
package com.wellebex.netbus.a1.response.servicewindow;

import java.util.List;

/**
 * 服务窗文章分页列表
 */
public class ServiceWindowArticlePageListRes {

    private List<ServiceWindowArticleListRes> list;
    private int total;

    public List<ServiceWindowArticleListRes> getList() {
        return list;
    }

    public void setList(List<ServiceWindowArticleListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
