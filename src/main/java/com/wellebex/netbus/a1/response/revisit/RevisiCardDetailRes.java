/*
 * Holds a revisit card's detail: package id, status, an introduction address and a
 * per-consultation photo-text price, plus a list of selectable card settings. It has only fields
 * with plain getters and setters, and nothing is checked or converted.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 复诊卡详情
 */
public class RevisiCardDetailRes {

    private String dcbId;   //医生套餐设置ID
    private String dcbStatus;  //套餐状态
    private String introductionUrl; //套餐介绍地址
    private Double photoTextPrice;   //图文复诊单价
    /**
     * Each item gives a revisit count, unit, price, checked flag and payment countdown. The list
     * reference is stored and returned unchanged.
     */
    private List<RevisiCardItemRes> revisitSetList; //复诊设置列表

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public Double getPhotoTextPrice() {
        return photoTextPrice;
    }

    public void setPhotoTextPrice(Double photoTextPrice) {
        this.photoTextPrice = photoTextPrice;
    }

    public List<RevisiCardItemRes> getRevisitSetList() {
        return revisitSetList;
    }

    public void setRevisitSetList(List<RevisiCardItemRes> revisitSetList) {
        this.revisitSetList = revisitSetList;
    }
}
