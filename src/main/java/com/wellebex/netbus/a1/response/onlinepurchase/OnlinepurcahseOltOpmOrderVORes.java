/*
 * Holds an order number, a needPay value and a consId as boxed numbers and makes them Parcelable.
 * All three go through writeValue and readValue, which tag each value with its type so that nulls
 * survive the round trip. The Parcel constructor must read them in the order orderNo, needPay,
 * consId.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinepurcahseOltOpmOrderVORes implements Parcelable {

    private Long orderNo;
    private Integer needPay;
    private Long consId;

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

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.orderNo);
        dest.writeValue(this.needPay);
        dest.writeValue(this.consId);
    }

    public OnlinepurcahseOltOpmOrderVORes() {
    }

    protected OnlinepurcahseOltOpmOrderVORes(Parcel in) {
        // Each readValue result is cast back to its type. If this order drifts from writeToParcel,
        // an Integer would be cast to Long, or the reverse, and throw ClassCastException.
        this.orderNo = (Long) in.readValue(Long.class.getClassLoader());
        this.needPay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<OnlinepurcahseOltOpmOrderVORes> CREATOR = new Creator<OnlinepurcahseOltOpmOrderVORes>() {
        @Override
        public OnlinepurcahseOltOpmOrderVORes createFromParcel(Parcel source) {
            return new OnlinepurcahseOltOpmOrderVORes(source);
        }

        @Override
        public OnlinepurcahseOltOpmOrderVORes[] newArray(int size) {
            return new OnlinepurcahseOltOpmOrderVORes[size];
        }
    };
}
