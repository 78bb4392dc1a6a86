/*
 * Holds one doctor comment's fields with plain getters and setters and no logic of its own.
 */
package com.wellebex.netbus.a1.response.comment;

import com.wellebex.bridge.view.labelview.Label;

import java.util.List;

/**
 *获取医生评论列表应答类
 */

public class DocCommentRes {

    /**
     * All fields are object types, so any of them may be null until set; star in particular must
     * be null-checked before it is unboxed to an int.
     */
    private Long cmtId;
    private Integer star;
    private String cmtContent;
    private String patName;
    private String cmtDate;
    private String cmtLevel;
    /**
     * Labels are kept twice, as plain strings in cmtLabelList and as Label objects in labels; the
     * class never converts one into the other.
     */
    private List<String> cmtLabelList;
    private List<Label> labels;

    public Long getCmtId() {
        return cmtId;
    }

    public void setCmtId(Long cmtId) {
        this.cmtId = cmtId;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public String getCmtContent() {
        return cmtContent;
    }

    public void setCmtContent(String cmtContent) {
        this.cmtContent = cmtContent;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getCmtDate() {
        return cmtDate;
    }

    public void setCmtDate(String cmtDate) {
        this.cmtDate = cmtDate;
    }

    public String getCmtLevel() {
        return cmtLevel;
    }

    public void setCmtLevel(String cmtLevel) {
        this.cmtLevel = cmtLevel;
    }

    public List<String> getCmtLabelList() {
        return cmtLabelList;
    }

    public void setCmtLabelList(List<String> cmtLabelList) {
        this.cmtLabelList = cmtLabelList;
    }

    /**
     * Getters and setters pass list references through without copying, so changes made to a
     * returned list show up in this object.
     */
    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }
}
