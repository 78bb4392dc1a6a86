/*
 * Holds one group of self-pay detail lines, with its identifiers, a total and a list of
 * SelfPayDetailItemRes, and carries it across a Parcel. writeToParcel writes the HerbsOptionsRes
 * part first and then these fields, and the Parcel constructor reads them back in that same order.
 * CREATOR hands each parcel to that constructor.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 自费费用详情数据
 *
 */

public class SelfPayDetailChildRes extends HerbsOptionsRes implements Parcelable{
    /**
     * costId and totalCost are boxed, so missing values stay null; they are parcelled with
     * writeValue and readValue, which keep null.
     */
    private Long costId;
    private String accUnpaidFeeId;
    private String accessVisitNo;
    private String fb1;
    private Double totalCost;
    /**
     * Each element is parcelled by the writeToParcel of SelfPayDetailItemRes and rebuilt with its
     * CREATOR.
     */
    private List<SelfPayDetailItemRes> items;

    public Long getCostId() {
        return costId;
    }

    public void setCostId(Long costId) {
        this.costId = costId;
    }

    public String getAccUnpaidFeeId() {
        return accUnpaidFeeId;
    }

    public void setAccUnpaidFeeId(String accUnpaidFeeId) {
        this.accUnpaidFeeId = accUnpaidFeeId;
    }

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public List<SelfPayDetailItemRes> getItems() {
        return items;
    }

    public void setItems(List<SelfPayDetailItemRes> items) {
        this.items = items;
    }

    public SelfPayDetailChildRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.costId);
        dest.writeString(this.accUnpaidFeeId);
        dest.writeString(this.accessVisitNo);
        dest.writeString(this.fb1);
        dest.writeValue(this.totalCost);
        // writeTypedList writes a count and then each item's fields. createTypedArrayList in the
        // Parcel constructor reads them back into a new ArrayList, and a null list comes back as
        // null.
        dest.writeTypedList(this.items);
    }

    /**
     * super(in) must run first so that the parent's data is consumed before costId is read.
     */
    protected SelfPayDetailChildRes(Parcel in) {
        super(in);
        this.costId = (Long) in.readValue(Long.class.getClassLoader());
        this.accUnpaidFeeId = in.readString();
        this.accessVisitNo = in.readString();
        this.fb1 = in.readString();
        this.totalCost = (Double) in.readValue(Double.class.getClassLoader());
        this.items = in.createTypedArrayList(SelfPayDetailItemRes.CREATOR);
    }

    public static final Parcelable.Creator<SelfPayDetailChildRes> CREATOR = new Parcelable.Creator<SelfPayDetailChildRes>() {
        @Override
        public SelfPayDetailChildRes createFromParcel(Parcel source) {
            return new SelfPayDetailChildRes(source);
        }

        @Override
        public SelfPayDetailChildRes[] newArray(int size) {
            return new SelfPayDetailChildRes[size];
        }
    };

    public String getAccessVisitNo() {
        return accessVisitNo;
    }

    public void setAccessVisitNo(String accessVisitNo) {
        this.accessVisitNo = accessVisitNo;
    }
}
