/*
 * Mutable set of values for one payment attempt, filled by setters and read back by getters. It
 * does no checking or conversion of its own.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

import org.json.JSONArray;

/**
 * 一次支付任务的参数（下单、签名、同步结果都从这里取值）
 */
public class PayTaskInfo {
    /**
     * payChannel and payChannelName are set separately, and this class does not keep them in step.
     */
    private PayChannel payChannel;// 支付通道
    private String payChannelName;// 选中的支付渠道名称
    /**
     * Ids, type, fee, count-down and stage are primitives that default to 0 when never set. usId
     * is a Long, so it stays null instead.
     */
    private long hosId;// 医院ID
    private int bizType;// 业务类型
    private int resourceType;// 系统资源Id
    private long bizId;// 业务Id
    private long patId;// 就诊人Id
    private long pcId;// 就诊卡Id
    private double totalFee;// 支付费用
    /**
     * cpUseId is a string, the same form in which MedCardPayActivity passes its own cpUseId to the
     * signature request.
     */
    private String cpUseId;// 卡券ID
    private Long usId;// 用户ID
    /**
     * The setter stores the JSONArray reference itself, so changes made to that array elsewhere
     * after setCostIds show up here.
     */
    private JSONArray costIds;// 支付项目ID
    private long countDown;// 倒计时
    /**
     * stage holds the number of instalments, the same count that PayPeriodizationListRes carries;
     * it is 0 when never set.
     */
    private int stage;// 分期数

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

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getCpUseId() {
        return cpUseId;
    }

    public void setCpUseId(String cpUseId) {
        this.cpUseId = cpUseId;
    }

    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
    }

    public JSONArray getCostIds() {
        return costIds;
    }

    public void setCostIds(JSONArray costIds) {
        this.costIds = costIds;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
