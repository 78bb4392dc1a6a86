/*
 * Carries the summary of one popular-science article for list display. It is a plain Serializable
 * bean: callers build it with the no-argument constructor and fill it through setters. It holds no
 * logic or checks, so every value arrives exactly as set.
 */
package com.wellebex.netbus.a1.response.science;

import java.io.Serializable;

/**
 * 科普文章
 */
public class ScienceArticleListRes implements Serializable {

    /**
     * archiveId is a boxed Long, so it can be null when the id is absent, unlike a primitive long
     * that would silently read 0.
     */
    private Long archiveId;
    private String archiveName;
    private String title;
    private String summary;
    private String cover;
    private String link;
    /**
     * updateTime is kept as a String and never parsed here, so its format is whatever the sender
     * supplied.
     */
    private String updateTime;

    /**
     * With an empty body, every field starts null until its setter runs.
     */
    public ScienceArticleListRes() {
    }

    public Long getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(Long archiveId) {
        this.archiveId = archiveId;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
