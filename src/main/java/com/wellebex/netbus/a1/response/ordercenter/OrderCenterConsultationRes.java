/*
 * Holds the status fields of a consultation order in an order-center list: payment countdown,
 * remaining time, progress status, end type and the patient's words, each nullable, with plain
 * accessors.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心列表返回
 */
public class OrderCenterConsultationRes {
    private Long payCountDown;//支付倒计时
    /**
     * Kept as text, so nothing here parses it or compares it with the numeric payCountDown;
     * callers receive it exactly as set.
     */
    private String remainTime;//结束时间
    private String consStatus;//订单进行状态（仅当待支付和待完成时才有）
    private String endType;//结束类型（仅当待评价时才有）
    private String patWords;//病人说

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }
}
