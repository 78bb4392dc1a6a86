/*
 * Holds two plain strings for card status and card type. No code list is checked here, so any
 * value passes through unchanged.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 复诊卡订单的内容：卡状态和卡类型
 */
public class OrderCenterRevisitCardRes {

    private String status;//复诊卡状态
    private String cardType;//复诊卡类型

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
