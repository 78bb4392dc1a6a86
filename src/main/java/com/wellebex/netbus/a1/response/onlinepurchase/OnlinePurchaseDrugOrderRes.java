/*
 * Represents one drug order: order number, total and delivery fees as text, pharmacy name, a
 * delivery status text and its list of drug lines. It overrides getDtls from
 * OnlinePurchaseDrugOrderBaseRes, so code holding the base type reaches the same list as
 * getDrugDtls. writeToParcel and the protected Parcel constructor, reached through CREATOR, move
 * these six fields in a shared order. The base class holds no fields, so nothing is written for
 * it.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 药品订单详情
 */

public class OnlinePurchaseDrugOrderRes extends OnlinePurchaseDrugOrderBaseRes implements Parcelable{

    /**
     * 订单号
     */
    private long orderNo;

    /**
     * 总费用
     */
    private String totalFee;

    /**
     * 配送费用
     */
    private String deliveryFee;

    /**
     * 药店名称
     */
    private String dpName;

    /**
     * 药品信息
     */
    private ArrayList<OnlinePurchaseDrugInfoRes> drugDtls;

    private String deliveryStatusDesc;

    public OnlinePurchaseDrugOrderRes() {
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    /**
     * Returns the drugDtls list itself rather than the base class's null, so both getters hand out
     * the one shared list.
     */
    @Override
    public ArrayList<OnlinePurchaseDrugInfoRes> getDtls() {
        return drugDtls;
    }

    public ArrayList<OnlinePurchaseDrugInfoRes> getDrugDtls() {
        return drugDtls;
    }

    public String getDeliveryStatusDesc() {
        return deliveryStatusDesc;
    }

    public void setDeliveryStatusDesc(String deliveryStatusDesc) {
        this.deliveryStatusDesc = deliveryStatusDesc;
    }

    public void setDrugDtls(ArrayList<OnlinePurchaseDrugInfoRes> drugDtls) {
        this.drugDtls = drugDtls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderNo);
        // totalFee, dpName and deliveryFee are written in that order, not the declaration order;
        // the constructor reads the same sequence, and both must change together.
        dest.writeString(this.totalFee);
        dest.writeString(this.dpName);
        dest.writeString(this.deliveryFee);
        // Each drug line is written through OnlinePurchaseDrugInfoRes.writeToParcel; a null list
        // is written as -1 and restored as null.
        dest.writeTypedList(this.drugDtls);
        dest.writeString(this.deliveryStatusDesc);
    }

    protected OnlinePurchaseDrugOrderRes(Parcel in) {
        this.orderNo = in.readLong();
        this.totalFee = in.readString();
        this.dpName = in.readString();
        this.deliveryFee = in.readString();
        this.drugDtls = in.createTypedArrayList(OnlinePurchaseDrugInfoRes.CREATOR);
        this.deliveryStatusDesc = in.readString();
    }

    public static final Creator<OnlinePurchaseDrugOrderRes> CREATOR = new Creator<OnlinePurchaseDrugOrderRes>() {
        @Override
        public OnlinePurchaseDrugOrderRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugOrderRes(source);
        }

        @Override
        public OnlinePurchaseDrugOrderRes[] newArray(int size) {
            return new OnlinePurchaseDrugOrderRes[size];
        }
    };
}
