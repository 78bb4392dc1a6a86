/*
 * Holds one broadcast message entry as five strings: archive id, title, summary, page address and
 * creation time.
 */
package com.wellebex.netbus.a1.response.message;

public class MessageBroadcastRes implements java.io.Serializable {

    private String archiveId;

    private String title;

    private String summary;

    private String url;

    /**
     * Kept as text and never parsed here, so any ordering or date formatting is left to the
     * caller.
     */
    private String createTime;

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
