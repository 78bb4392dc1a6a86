/*
 * tradeStatus can be null. MedCardPayActivity treats null like any status other than 1 or 2, that
 * is, as unpaid.
 */
package com.wellebex.pay.response;

/**
 * 订单支付状态
 */
public class PayOrderStatusRes {
    /**
     * 交易状态，见 PayStatus（1、2表示已经支付）
     */
    private Integer tradeStatus;

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
