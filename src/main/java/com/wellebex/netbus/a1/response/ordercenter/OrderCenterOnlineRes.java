/*
 * Holds the status fields of an outpatient order in the order center: payment countdown, clinic
 * status, the patient's words, and the pay and registration statuses that apply only in certain
 * order states.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心门诊返回
 */
public class OrderCenterOnlineRes {
    private Long payCountDown;//支付倒计时
    private Integer oltStatus;//当前门诊光环状态
    private String patWords;//病人说

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }

    public Integer getOltStatus() {
        return oltStatus;
    }

    public void setOltStatus(Integer oltStatus) {
        this.oltStatus = oltStatus;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }


    /**
     * Both are boxed Integer fields of the same response, so an absent status reads as null rather
     * than 0.
     */
    private Integer payStatus;//支付状态（仅当待支付时用）
    private Integer regStatus;//退号状态（仅当取消挂号时用）

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getRegStatus() {
        return regStatus;
    }



}
