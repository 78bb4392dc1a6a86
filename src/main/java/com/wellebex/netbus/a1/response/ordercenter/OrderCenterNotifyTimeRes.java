/*
 * Holds two time strings with no parsing or format check. Any date handling is left to the code
 * that reads them.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 挂号提醒订单的内容：提交时间和提醒时间
 */
public class OrderCenterNotifyTimeRes {

    private String createTime;//提交时间
    private String notifyTime;//提醒时间

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }
}
