/*
 * Holds one inpatient deposit recharge record as plain fields with getters and setters. Every
 * numeric field is boxed, so an absent order number, amount or status stays null rather than 0.
 * Callers that unbox these into primitives must check for null first, or they get a
 * NullPointerException. Times and identifiers such as the inpatient and card numbers are kept as
 * strings.
 */
package com.wellebex.netbus.a1.response.hospitalized;

/**
 * 住院预交金充值记录
 */
public class HosRechargeRes {
    /**
     * 充值订单号
     */
    private Long prrId;
    /**
     * 住院号
     */
    private String zyNo;
    /**
     * 就诊卡号
     */
    private String patCardNo;
    /**
     * 支付方式
     */
    private String payByName;
    /**
     * 充值金额
     */
    private Double rechargeAmount;
    /**
     * 充值时间
     */
    private String rechargeTime;
    /**
     * 交易状态
     */
    private Integer tradeStatus;

    public Long getPrrId() {
        return prrId;
    }

    public void setPrrId(Long prrId) {
        this.prrId = prrId;
    }

    public String getZyNo() {
        return zyNo;
    }

    public void setZyNo(String zyNo) {
        this.zyNo = zyNo;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPayByName() {
        return payByName;
    }

    public void setPayByName(String payByName) {
        this.payByName = payByName;
    }

    /**
     * Boxed Double: null means no amount. As a binary floating value it may not hold cents
     * exactly; for example, 0.1 + 0.2 is not 0.3.
     */
    public Double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
