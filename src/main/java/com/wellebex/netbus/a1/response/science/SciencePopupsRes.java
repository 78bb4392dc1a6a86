/*
 * Carries eight values for one popup entry (an image URL, a count of seconds, a text, a link, a
 * page code, a show type, a name and an id) through plain getters and setters, with no checks and
 * no derived values.
 */
package com.wellebex.netbus.a1.response.science;

public class SciencePopupsRes {
    private String imgUrl;
    /**
     * Boxed Long, like puId below, so it reads null when nothing was set, and callers that unbox
     * it must check for null first.
     */
    private Long showSeconds;
    private String showTxt;
    private String toLink;
    private String toPageCode;
    private String showType;
    private String puName;
    private Long puId;

    public Long getPuId() {
        return puId;
    }

    public void setPuId(Long puId) {
        this.puId = puId;
    }

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    public String getToPageCode() {
        return toPageCode;
    }

    public void setToPageCode(String toPageCode) {
        this.toPageCode = toPageCode;
    }

    public String getToLink() {
        return toLink;
    }

    public void setToLink(String toLink) {
        this.toLink = toLink;
    }

    public Long getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(Long showSeconds) {
        this.showSeconds = showSeconds;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPuName() {
        return puName;
    }

    public void setPuName(String puName) {
        this.puName = puName;
    }
}
