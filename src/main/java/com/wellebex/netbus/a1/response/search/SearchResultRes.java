/*
 * Groups four kinds of search results (doctors, hospitals, sections and Q&A), each as its own list
 * response object behind a plain accessor. Any group reads null when it was not set, and the
 * hospital group is held in a field named Hos.
 */
package com.wellebex.netbus.a1.response.search;

/**
 * 业务用途  搜索返回的结果（医院、科室、医生、问答）
 */
public class SearchResultRes {
    private SearchDocListRes doc;
    private SearchHosListRes Hos;
    private SearchSectionListRes yunsect;
    private SearchQaListRes qa;

    public SearchQaListRes getQa() {
        return qa;
    }

    public void setQa(SearchQaListRes qa) {
        this.qa = qa;
    }

    public SearchHosListRes getHos() {
        return Hos;
    }

    public void setHos(SearchHosListRes hos) {
        Hos = hos;
    }

    public SearchDocListRes getDoc() {
        return doc;
    }

    public void setDoc(SearchDocListRes doc) {
        this.doc = doc;
    }

    public SearchSectionListRes getYunsect() {
        return yunsect;
    }

    public void setYunsect(SearchSectionListRes yunsect) {
        this.yunsect = yunsect;
    }
}
