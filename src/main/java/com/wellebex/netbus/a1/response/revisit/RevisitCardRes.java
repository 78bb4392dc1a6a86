/*
 * Holds one revisit card record a user owns: ids, total and remaining revisit counts, unit, price,
 * status code and name, validity, conditions and a payment countdown. As a Parcelable it can cross
 * Android components. Every numeric field is boxed and goes through writeValue and readValue, so
 * null values survive the Parcel round trip. writeToParcel and the Parcel constructor must keep
 * the same eleven-field order.
 */
package com.wellebex.netbus.a1.response.revisit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 复诊卡实体类
 */
public class RevisitCardRes implements Parcelable {

    private Long rprId;            //复诊卡记录ID
    private Integer revisitTimes;  //复诊次数
    /**
     * No rule here ties it to revisitTimes. It is stored as received and can be null.
     */
    private Integer residuesTimes; //剩余复诊次数
    private String revisitUnit; //复诊单位
    private Double price; //价格
    private String statusName; //复诊卡记录状态名称
    private String status; //复诊卡记录状态
    private String useLimit; //使用有效期
    private String useCondition; //使用条件
    private Long docId; //医生ID
    /**
     * Integer here, unlike the Long used by RevisiCardItemRes for the same name.
     */
    private Integer payCountDown; //支付倒计时

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getRprId() {
        return rprId;
    }

    public void setRprId(Long rprId) {
        this.rprId = rprId;
    }

    public Integer getRevisitTimes() {
        return revisitTimes;
    }

    public void setRevisitTimes(Integer revisitTimes) {
        this.revisitTimes = revisitTimes;
    }

    public Integer getResiduesTimes() {
        return residuesTimes;
    }

    public void setResiduesTimes(Integer residuesTimes) {
        this.residuesTimes = residuesTimes;
    }

    public String getRevisitUnit() {
        return revisitUnit;
    }

    public void setRevisitUnit(String revisitUnit) {
        this.revisitUnit = revisitUnit;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public Integer getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Integer payCountDown) {
        this.payCountDown = payCountDown;
    }

    /**
     * Leaves every field null, since all of them are boxed or String.
     */
    public RevisitCardRes(){};

    @Override
    public int describeContents() {
        // 0 declares no special objects such as file descriptors in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null Long or Integer is written as
        // null rather than failing on unboxing.
        dest.writeValue(this.rprId);
        dest.writeValue(this.revisitTimes);
        dest.writeValue(this.residuesTimes);
        // writeString carries null strings as well, so String fields need no tag.
        dest.writeString(this.revisitUnit);
        dest.writeValue(this.price);
        dest.writeString(this.statusName);
        dest.writeString(this.status);
        dest.writeString(this.useLimit);
        dest.writeString(this.useCondition);
        dest.writeValue(this.docId);
        dest.writeValue(this.payCountDown);
    }

    /**
     * Reads in the same order as writeToParcel. readValue returns Object, hence each cast. A
     * reordered field would surface as a ClassCastException or a wrong value.
     */
    protected RevisitCardRes(Parcel in) {
        // The class loader passed is used for types that need one. Boxed primitives are read from
        // their type tag.
        this.rprId = (Long) in.readValue(Long.class.getClassLoader());
        this.revisitTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.residuesTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.revisitUnit = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.statusName = in.readString();
        this.status = in.readString();
        this.useLimit = in.readString();
        this.useCondition = in.readString();
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.payCountDown = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<RevisitCardRes> CREATOR = new Parcelable.Creator<RevisitCardRes>() {
        @Override
        public RevisitCardRes createFromParcel(Parcel source) {
            return new RevisitCardRes(source);
        }

        @Override
        public RevisitCardRes[] newArray(int size) {
            return new RevisitCardRes[size];
        }
    };
}
