/*
 * Holds the order id and trade time returned after placing a payment order. orderId is a boxed
 * Long, so it is null, not 0, when missing.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 缴费下单结果
 */
public class PayCreateOrderRes {
    /**
     * 平台订单号
     */
    private Long orderId;
    /**
     * 下单时间
     */
    private String tradeTime;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
