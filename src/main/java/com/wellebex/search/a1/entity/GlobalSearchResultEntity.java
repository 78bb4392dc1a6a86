/*
 * Holds one result section as the search screen builds it: a type from
 * SearchRequestManager.GlobalSearchType, a title, the rows and two flags. SearchResultFragment
 * creates one for each non-empty category and later matches sections by sectType when it replaces
 * a category's rows.
 */
package com.wellebex.search.a1.entity;

import com.wellebex.netbus.a1.request.SearchRequestManager;

import java.util.List;

/**
 * 全局搜索结果的一个分组(医生、医院、科室、问答...):分组类型、分组标题、数据及是否有更多
 */
public class GlobalSearchResultEntity {

    private SearchRequestManager.GlobalSearchType sectType;
    private String sectName;
    /**
     * Untyped list; in SearchResultFragment it holds the category's result objects plus an
     * optional trailing placeholder row.
     */
    private List<?> datas;
    private boolean hasMore;
    /**
     * 分组标题是否显示"换一换"
     */
    private boolean showRefresh;

    public SearchRequestManager.GlobalSearchType getSectType() {
        return sectType;
    }

    public void setSectType(SearchRequestManager.GlobalSearchType sectType) {
        this.sectType = sectType;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public List<?> getDatas() {
        return datas;
    }

    public void setDatas(List<?> datas) {
        this.datas = datas;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isShowRefresh() {
        return showRefresh;
    }

    public void setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
    }
}
