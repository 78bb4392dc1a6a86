/*
 * Holds one electronic image reference: the hospital id as a boxed Long, the image id as text, and
 * the image URL.
 */
package com.wellebex.netbus.a1.response.report;

/**
 * 电子影像
 */
public class ReportEimgRes {
    /**
     * 医院ID
     */
    private Long hosId;
    /**
     * 影像ID
     */
    private String imgId;
    /**
     * 影像地址
     */
    private String imgUrl;

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    /**
     * imgId is a String, so ids pass through without any numeric conversion.
     */
    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
