/*
 * Event carrying a refresh code with an optional card id and card data; the card is only attached
 * after construction, through setCardData.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 就诊人/就诊卡变化后通知各界面刷新;code为刷新类型,pcId为相关就诊卡id(没有时为0),
 * cardData为变化后的就诊卡(可为null)
 */
public class PatientRefreshEvent {

    private int code;

    /**
     * A boxed Long defaulting to 0; the two-argument constructor can set it to null, so callers
     * that unbox it must check first.
     */
    private Long pcId = 0L;

    private PatientCardRes cardData;

    public PatientRefreshEvent(int code) {
        this.code = code;
    }

    public PatientRefreshEvent(int code, Long pcId) {
        this.code = code;
        this.pcId = pcId;
    }

    public int getCode() {
        return code;
    }

    public Long getPcId() {
        return pcId;
    }

    public PatientCardRes getCardData() {
        return cardData;
    }

    public void setCardData(PatientCardRes cardData) {
        this.cardData = cardData;
    }
}
