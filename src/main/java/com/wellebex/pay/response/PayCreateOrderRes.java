/*
 * Holds the created order id. Null means no order was created, which MedCardPayActivity reports
 * with a hint.
 */
package com.wellebex.pay.response;

/**
 * 下单结果
 */
public class PayCreateOrderRes {
    /**
     * 平台订单号
     */
    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
