/*
 * Plain holder for an online payment's state: the order number, the paid flag and the split flag.
 * It is not Parcelable. orderNo and isPayOff default to 0, while isSplitted stays null until it is
 * set.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

public class OnlinePurchasePayStateRes {
    /**
     * 在线支付订单号
     */
    private long orderNo;

    /**
     * 是否支付
     */
    private int isPayOff;

    /**
     * 是否拆单
     */
    private Integer isSplitted;

    public Integer getIsSplitted() {
        return isSplitted;
    }

    public void setIsSplitted(Integer isSplitted) {
        this.isSplitted = isSplitted;
    }

    public int getIsPayOff() {
        return this.isPayOff;
    }

    public void setIsPayOff(int isPayOff) {
        this.isPayOff = isPayOff;
    }

    public long getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
