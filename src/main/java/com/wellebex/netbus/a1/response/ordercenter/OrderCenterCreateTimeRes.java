/*
 * Holds two time strings with no parsing or format check. Any date handling is left to the code
 * that reads them.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 代挂号订单的内容：提交时间和就诊时间
 */
public class OrderCenterCreateTimeRes {

    private String createTime;//提交时间
    private String visitTime;//就诊时间

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
