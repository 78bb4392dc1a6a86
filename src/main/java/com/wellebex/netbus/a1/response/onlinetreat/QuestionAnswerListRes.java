/*
 * Holds one page of QuestionAnswerDetailRes entries, the total count and a flag telling whether a
 * further page exists.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class QuestionAnswerListRes {

    private List<QuestionAnswerDetailRes> list;

    private int total;

    /**
     * A primitive boolean, so it defaults to false. The getter keeps the isHasNextPage name built
     * from the field name.
     */
    private boolean hasNextPage;

    public List<QuestionAnswerDetailRes> getList() {
        return list;
    }

    public void setList(List<QuestionAnswerDetailRes> list) {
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
