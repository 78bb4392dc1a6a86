/*
 * Holds one prepaid-deposit recharge: its id, a trade status code, the amount and the time, as a
 * plain getter-setter holder.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 预交金充值订单详情
 */
public class RechargeDetail {
    /**
     * 充值订单号
     */
    private Long prrId;
    /**
     * 交易状态，见 PayStatus
     */
    private int tradeStatus;
    /**
     * 充值金额
     */
    private Double rechargeAmount;
    /**
     * 充值时间
     */
    private String rechargeTime;

    public Long getPrrId() {
        return prrId;
    }

    public void setPrrId(Long prrId) {
        this.prrId = prrId;
    }

    /**
     * tradeStatus is a primitive int, so an absent status reads as 0. That cannot be told apart
     * from a real status code of 0.
     */
    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * rechargeAmount is a boxed Double and may be null. Unboxing it unchecked throws
     * NullPointerException.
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
}
