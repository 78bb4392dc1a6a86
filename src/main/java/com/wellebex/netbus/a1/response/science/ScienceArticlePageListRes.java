package com.wellebex.netbus.a1.response.science;

import java.util.List;

/**
 * 科普文章分页列表
 */
public class ScienceArticlePageListRes {

    private List<ScienceArticleListRes> list;
    private int total;

    public List<ScienceArticleListRes> getList() {
        return list;
    }

    public void setList(List<ScienceArticleListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
