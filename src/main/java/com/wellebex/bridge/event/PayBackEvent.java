/*
 * Each constructor fills one field only, so a fee event has a null bizType and a business-type
 * event has a null payFee.
 */
package com.wellebex.bridge.event;

import com.wellebex.bridge.enums.DocBizType;

/**
 * 支付返回事件
 */
public class PayBackEvent {

    private Double payFee;
    public DocBizType bizType;

    public PayBackEvent(Double payFee) {
        this.payFee = payFee;
    }

    public PayBackEvent(DocBizType bizType) {
        this.bizType = bizType;
    }

    public Double getPayFee() {
        return payFee;
    }
}
