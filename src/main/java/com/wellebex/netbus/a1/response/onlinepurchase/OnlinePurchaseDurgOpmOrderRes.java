/*
 * Carries an outpatient drug order result: visit id, order number and a needPay flag. All three
 * are boxed, so any of them can be null until set, and callers must check before unboxing.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

/**
 * 门诊购药订单信息
 */

public class OnlinePurchaseDurgOpmOrderRes {

    /**
     * 就诊ID
     */
    private Long consId;

    /**
     * 订单号
     */
    private Long orderNo;

    /**
     * 是否需要支付,0：是，1：否
     */
    private Integer needPay;



    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getNeedPay() {
        return needPay;
    }

    public void setNeedPay(Integer needPay) {
        this.needPay = needPay;
    }


}
