/*
 * Extends PayConfirmStatusRes with order-level data: two String identifiers, a credit payment tips
 * string, an int order status and a nested list of PayConfirmStatusRes entries. It adds no logic
 * beyond getters and setters, so getList returns the same list reference that setList stored.
 */
package com.wellebex.netbus.a1.response.pay;

import java.util.List;

/**
 * 描述：医保信息
 */
public class PayConfirmStatusListRes extends PayConfirmStatusRes {

    /**
     * 订单号
     */
    private String collapseFeeId;

    /**
     * 费用总额
     */
    private String collpaseCostId;

    private String creditMedPayTips;



    /**
     * Stays null until setList is called; the getter does not substitute an empty list.
     */
    private List<PayConfirmStatusRes> list;

    /**
     * 订单状态
     */
    private int orderStatus;

    /**
     * 订单状态 1-未缴费，2-已缴费，3-欠费
     *
     * @return
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<PayConfirmStatusRes> getList() {
        return list;
    }

    public void setList(List<PayConfirmStatusRes> list) {
        this.list = list;
    }

    /**
     * 获取 订单号
     */
    public String getCollapseFeeId() {
        return collapseFeeId;
    }

    /**
     * 设置 订单号
     */
    public void setCollapseFeeId(String collapseFeeId) {
        this.collapseFeeId = collapseFeeId;
    }

    /**
     * 获取 费用总额
     */
    public String getCollpaseCostId() {
        return collpaseCostId;
    }

    /**
     * 设置 费用总额
     */
    public void setCollpaseCostId(String collpaseCostId) {
        this.collpaseCostId = collpaseCostId;
    }

    public String getCreditMedPayTips() {
        return creditMedPayTips;
    }

    public void setCreditMedPayTips(String creditMedPayTips) {
        this.creditMedPayTips = creditMedPayTips;
    }
}
