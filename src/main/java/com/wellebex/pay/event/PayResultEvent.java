/*
 * Carries the outcome of a payment: the trade identifier and success flag come from the
 * constructors, while order id, hosId, resource type and channel details are filled in afterwards
 * through setters.
 */
package com.wellebex.pay.event;

import com.wellebex.pay.enums.PayChannel;

/**
 * 发布支付结果事件
 */
public class PayResultEvent {

    private long orderId;
    private long hosId;
    private int resourceType;
    private PayChannel payChannel;
    /**
     * Kept separately from payChannel, so it need not match that enum's constant name or label.
     */
    private String payChannelName;
    private boolean isSuccess;
    private boolean userCancel;
    private String orderTrade;

    /**
     * Leaves userCancel false, orderId, hosId and resourceType at 0, and payChannel and
     * payChannelName null until set.
     */
    public PayResultEvent(String resultTrade, boolean isSuccess) {
        this.orderTrade = resultTrade;
        this.isSuccess = isSuccess;
    }

    /**
     * Lets a failure be marked as a user cancellation, so listeners can tell it apart from other
     * failures when isSuccess is false.
     */
    public PayResultEvent(String resultTrade, boolean isSuccess, boolean isCancel) {
        this.orderTrade = resultTrade;
        this.isSuccess = isSuccess;
        this.userCancel = isCancel;
    }

    public String getOrderTrade() {
        return orderTrade;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setOrderTrade(String orderTrade) {
        this.orderTrade = orderTrade;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public long getHosId() {
        return hosId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public boolean isUserCancel() {
        return userCancel;
    }

    public void setUserCancel(boolean userCancel) {
        this.userCancel = userCancel;
    }
}
