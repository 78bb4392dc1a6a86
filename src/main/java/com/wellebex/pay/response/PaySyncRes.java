/*
 * Holds the trade status after a sync; it is null when the reply has none.
 */
package com.wellebex.pay.response;

/**
 * 支付结果同步应答
 */
public class PaySyncRes {
    /**
     * 同步后的交易状态
     */
    private Integer tradeStatus;

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
