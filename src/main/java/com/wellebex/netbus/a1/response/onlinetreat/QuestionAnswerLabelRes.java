/*
 * Adapts a health Q&A tag to the Label type so a label control can show it. The Label id and name
 * come from tagId and tagName.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import com.wellebex.bridge.view.labelview.Label;

/**
 * 健康问答的标签：作为标签控件的一项显示标签名
 */
public class QuestionAnswerLabelRes extends Label {

    private Long tagId;

    private String tagName;

    /**
     * A boxed Integer, so it is null, not 0, when absent.
     */
    private Integer qaNum;

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getQaNum() {
        return qaNum;
    }

    public void setQaNum(Integer qaNum) {
        this.qaNum = qaNum;
    }

    @Override
    public String getLabelId() {
        // Turns tagId into text, e.g. 42 becomes "42". A null tagId returns null rather than the
        // text "null" that String.valueOf gives for a null Object.
        return tagId == null ? null : String.valueOf(tagId);
    }

    @Override
    public String getName() {
        return tagName;
    }
}
