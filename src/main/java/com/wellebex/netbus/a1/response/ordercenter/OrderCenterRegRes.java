/*
 * Holds the state of a registration order in the order center: payment countdown, half-day slot,
 * expected date and time range, expiry state, online payment mode, and payment, refund and
 * queue-number fields. Every field is a boxed number or a String, so any value left unset reads as
 * null.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心挂号返回
 */
public class OrderCenterRegRes {
    /**
     * An Integer here, whereas the consultation and outpatient responses hold their countdown as a
     * Long.
     */
    private Integer payCountDown;//支付倒计时
    private Integer dayType;//上下半数
    private String expectDate;//预约日期
    /**
     * The date and both times are kept as strings and are neither parsed nor checked against each
     * other here.
     */
    private String expectEtime;//结束时间
    private String expectStime;//开始时间
    /**
     * Nothing here turns the status into a boolean; callers compare the raw Integer, and a null
     * value falls into neither case.
     */
    private Integer expiredStatus;//取号状态 1为超时，小于1为未超时
    //0-不允许在线支付
    //1-已预约普通号在线支付
    //2-已预约VIP号在线支付
    //3-直接支付全部须在线支付
    private Integer olPayFlag;
    private Integer payStatus;//支付状态
    private Integer regStatus;//退号状态（仅当已完成和取消挂号时用）
    private String takeIndex;//取号序号

    public Integer getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Integer payCountDown) {
        this.payCountDown = payCountDown;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public Integer getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(Integer expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public Integer getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(Integer olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

}
