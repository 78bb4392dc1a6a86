/*
 * Mutable result passed with onPayResult: a message, cancel and timeout flags, the order id, the
 * trade time and the channel. PayBaseActivity uses msg as the text of the credit-failure dialog.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付结果
 */
public class PayResultData {
    private String msg;// 提示信息
    /**
     * Both flags default to false, so a result counts as a user cancel or a timeout only when its
     * setter was called with true.
     */
    private boolean userCancel;// 用户主动取消
    private boolean timeOut;// 请求超时
    /**
     * orderId is a long, so 0 rather than null marks that no order was created.
     */
    private long orderId;// 平台订单号，未下单为0
    private String tradeTime;// 交易时间
    private PayChannel payChannel;// 支付渠道
    private String payChannelName;// 支付渠道名称

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isUserCancel() {
        return userCancel;
    }

    public void setUserCancel(boolean userCancel) {
        this.userCancel = userCancel;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }
}
