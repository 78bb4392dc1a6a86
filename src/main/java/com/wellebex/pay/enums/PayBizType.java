/*
 * Business types with the fixed codes 1 to 8 that requests send as bizType. All of them are
 * positive, so none is dropped by the "<= 0 means absent" checks in MedCardPayActivity.
 */
package com.wellebex.pay.enums;

/**
 * 支付业务类型（下单、支付渠道、签名请求中的 bizType）
 */
public enum PayBizType {
    /**
     * 挂号
     */
    Register(1),
    /**
     * 门诊缴费
     */
    Selfpay(2),
    /**
     * 住院预交金充值
     */
    Recharge(3),
    /**
     * 在线购药
     */
    DrugFromOnline(4),
    /**
     * 在线咨询
     */
    OnlineConsultation(5),
    /**
     * 在线诊疗
     */
    OnlineDiag(6),
    /**
     * 复诊配药
     */
    Referral(7),
    /**
     * 代扣（免密支付签约）
     */
    Depositors(8);

    private int code;

    PayBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
