/*
 * Holds the digest of one knowledge article for list display: id, title, thumbnail, summary,
 * publish time, board and hospital names, keywords and a paging marker. Every field is a reference
 * type, so each starts null and callers must handle null ids and dates. There is no logic beyond
 * getters and setters.
 */
package com.wellebex.netbus.a1.response.wiki;

import java.util.Date;

/**
 * 类描述：医庐问答摘要信息
 */
public class WikiActicleDigestRes {
    /**
     * ID 条目id
     */
    private Long knlId;
    /**
     * 条目标题
     */
    private String title;
    /**
     * 图片地址
     */
    private String picThumb;
    /**
     * 疾病名称
     */
    private String docName;
    /**
     * 知识摘要
     */
    private String summary;
    /**
     * 文章发布时间
     */
    private Date createTime;
    /***顶级板块主键ID**/
    private Long boardType;

    /***顶级板块名称**/
    private String topBoardName;

    /***医院名称**/
    private String hospitalName;

    /***关键字集**/
    private String keyWord;

    /***分页-是否有下一页**/
    private String hasNext;

    /**
     * knlId is a boxed Long, so two ids must be compared with equals; == compares references and
     * fails for values outside the small cached range of -128 to 127.
     */
    public Long getKnlId() {
        return knlId;
    }

    public void setKnlId(Long knlId) {
        this.knlId = knlId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicThumb() {
        return picThumb;
    }

    public void setPicThumb(String picThumb) {
        this.picThumb = picThumb;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it also changes this object's
     * value.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getBoardType() {
        return boardType;
    }

    public void setBoardType(Long boardType) {
        this.boardType = boardType;
    }

    public String getTopBoardName() {
        return topBoardName;
    }

    public void setTopBoardName(String topBoardName) {
        this.topBoardName = topBoardName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Kept as a String rather than a boolean, so whether a next page exists depends on text this
     * class does not interpret.
     */
    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
