package com.wellebex.netbus.a1.response.onlinetreat;

public class QuestionAnswerLabelRes implements java.io.Serializable {

    private Long tagId;

    private String tagName;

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
}
