/*
 * Holds one billed line of a self-pay detail, with its name, quantity, unit price, amount, self
 * and insurance shares, charge time and prescription flag. It is Parcelable so that lists of it
 * can travel inside SelfPayDetailChildRes and UnpaidFeeVoRes. It has no parent part: writeToParcel
 * writes its eleven fields in declaration order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自费费用 详情
 *
 */

public class SelfPayDetailItemRes implements Parcelable {

    private String sortItem;//排序编号
    private String itemName;//	项目名称
    /**
     * The quantity is kept as text, so any arithmetic on it has to parse the string first.
     */
    private String itemNum;//	项目数量
    private Double itemUintPrice;//	项目单价
    private String unitName;//	项目单位
    private Double itemPrice;//	项目金额
    private String itemSpec;//	项目规格
    private Double itemSelfCost;//	自费金额
    private Double itemHealCost;//	医保金额
    private String chargeTime;//	医嘱时间
    /**
     * Boxed Boolean with three states: true, false, or null when the value was never set.
     * writeValue and readValue keep all three across a parcel.
     */
    private Boolean isPrescription;//是否为处方

    public String getSortItem() {
        return sortItem;
    }

    public void setSortItem(String sortItem) {
        this.sortItem = sortItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public Double getItemUintPrice() {
        return itemUintPrice;
    }

    public void setItemUintPrice(Double itemUintPrice) {
        this.itemUintPrice = itemUintPrice;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public Double getItemSelfCost() {
        return itemSelfCost;
    }

    public void setItemSelfCost(Double itemSelfCost) {
        this.itemSelfCost = itemSelfCost;
    }

    public Double getItemHealCost() {
        return itemHealCost;
    }

    public void setItemHealCost(Double itemHealCost) {
        this.itemHealCost = itemHealCost;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    /**
     * Returns the Boolean as stored; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsPrescription() {
        return isPrescription;
    }

    public void setIsPrescription(Boolean prescription) {
        isPrescription = prescription;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public SelfPayDetailItemRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match SelfPayDetailItemRes(Parcel) exactly, because a parcel holds no
        // field names. The typed-list reads in SelfPayDetailChildRes and UnpaidFeeVoRes depend on
        // each item consuming exactly what it wrote, or every later item is misread.
        dest.writeString(this.sortItem);
        dest.writeString(this.itemName);
        dest.writeString(this.itemNum);
        // Boxed Doubles go through writeValue, which tags the type and keeps null.
        dest.writeValue(this.itemUintPrice);
        dest.writeString(this.unitName);
        dest.writeValue(this.itemPrice);
        dest.writeString(this.itemSpec);
        dest.writeValue(this.itemSelfCost);
        dest.writeValue(this.itemHealCost);
        dest.writeString(this.chargeTime);
        dest.writeValue(this.isPrescription);
    }

    protected SelfPayDetailItemRes(Parcel in) {
        this.sortItem = in.readString();
        this.itemName = in.readString();
        this.itemNum = in.readString();
        this.itemUintPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.unitName = in.readString();
        this.itemPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.itemSpec = in.readString();
        this.itemSelfCost = (Double) in.readValue(Double.class.getClassLoader());
        this.itemHealCost = (Double) in.readValue(Double.class.getClassLoader());
        this.chargeTime = in.readString();
        this.isPrescription = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * createTypedArrayList in SelfPayDetailChildRes and UnpaidFeeVoRes uses this creator to
     * rebuild each list element.
     */
    public static final Parcelable.Creator<SelfPayDetailItemRes> CREATOR = new Parcelable.Creator<SelfPayDetailItemRes>() {
        @Override
        public SelfPayDetailItemRes createFromParcel(Parcel source) {
            return new SelfPayDetailItemRes(source);
        }

        @Override
        public SelfPayDetailItemRes[] newArray(int size) {
            return new SelfPayDetailItemRes[size];
        }
    };
}
