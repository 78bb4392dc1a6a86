/*
 * Holds the fees and the payment status of a self-service payment order, with plain accessors.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心自助缴费返回
 */
public class OrderCenterSelfPayRes {
    /**
     * Both fees are nullable Double values, so callers must handle null and binary floating-point
     * rounding when adding or displaying them.
     */
    private Double healFee;//医嘱费用
    private Integer payStatus;//支付状态
    private Double selfFee;//处方费用

    public Double getHealFee() {
        return healFee;
    }

    public void setHealFee(Double healFee) {
        this.healFee = healFee;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Double getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(Double selfFee) {
        this.selfFee = selfFee;
    }
}
