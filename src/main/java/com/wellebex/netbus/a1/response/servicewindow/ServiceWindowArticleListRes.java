/*
 * Carries one service-window article (health broadcast) for list display. Its fields mirror those
 * of the popular-science article bean but without an update time. It is not Serializable or
 * Parcelable, so it only travels as a plain object.
 */
package com.wellebex.netbus.a1.response.servicewindow;

/**
 * 服务窗文章(健康播报)
 */
public class ServiceWindowArticleListRes {

    /**
     * A boxed Long, so a missing archive id stays null instead of reading 0.
     */
    private Long archiveId;
    private String archiveName;
    private String title;
    private String summary;
    private String cover;
    private String link;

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
}
