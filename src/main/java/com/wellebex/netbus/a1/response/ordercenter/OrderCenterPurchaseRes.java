/*
 * Holds the delivery state of a prescription order: a numeric status code, its text description
 * and the name of the pharmacy for pickup.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心处方单返回
 */
public class OrderCenterPurchaseRes {
    /**
     * The description and the code are set separately, and nothing in this class derives one from
     * the other.
     */
    private String deliveryStatusDesc;//医院配送状态描述
    private Integer deliveryStatus;//医院配送状态 5订单创建,10已支付,20已提交到代配送平台,30整包配送,35拆包配送,38部分配货,39部分出库处理,45整包出库处理,50已发货,90已完成,91已完成,70可取药(自取) 95订单关闭
    private String dpName;//取药医院药房名称

    public String getDeliveryStatusDesc() {
        return deliveryStatusDesc;
    }

    public void setDeliveryStatusDesc(String deliveryStatusDesc) {
        this.deliveryStatusDesc = deliveryStatusDesc;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }
}
