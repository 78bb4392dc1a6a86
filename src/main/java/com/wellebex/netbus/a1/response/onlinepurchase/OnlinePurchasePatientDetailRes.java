/*
 * Holds a patient's details for the purchase flow, including whether the profile must be
 * completed, and passes them between Android components as a Parcelable. Both numbers are boxed so
 * that either can be absent. writeToParcel and the Parcel constructor handle the five fields in
 * one shared order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePurchasePatientDetailRes  implements Parcelable {
    /**
     * 是否需要完善信息  1需要  0 不需要
     */
    private Integer needComplete;
    /**
     * 患者主键id
     */
    private Long patId;
    /**
     * 患者姓名
     */
    private String patName;
    /**
     * 联系手机号
     */
    private String phoneNo;
    /**
     * 身份证号
     */
    private String idCardNo;

    /**
     * May return null when the value was never set or was parcelled as null, so unboxing it
     * straight into an int would throw.
     */
    public Integer getNeedComplete() {
        return needComplete;
    }

    public void setNeedComplete(Integer needComplete) {
        this.needComplete = needComplete;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps nulls for the two boxed fields. The three strings follow, and the
        // constructor reads them back in this same order.
        dest.writeValue(this.needComplete);
        dest.writeValue(this.patId);
        dest.writeString(this.patName);
        dest.writeString(this.phoneNo);
        dest.writeString(this.idCardNo);
    }

    public OnlinePurchasePatientDetailRes() {
    }

    /**
     * Mirrors writeToParcel, so a new field must be added at the same position in both methods.
     */
    protected OnlinePurchasePatientDetailRes(Parcel in) {
        this.needComplete = (Integer) in.readValue(Integer.class.getClassLoader());
        this.patId = (Long) in.readValue(Long.class.getClassLoader());
        this.patName = in.readString();
        this.phoneNo = in.readString();
        this.idCardNo = in.readString();
    }

    public static final Parcelable.Creator<OnlinePurchasePatientDetailRes> CREATOR = new Parcelable.Creator<OnlinePurchasePatientDetailRes>() {
        @Override
        public OnlinePurchasePatientDetailRes createFromParcel(Parcel source) {
            return new OnlinePurchasePatientDetailRes(source);
        }

        @Override
        public OnlinePurchasePatientDetailRes[] newArray(int size) {
            return new OnlinePurchasePatientDetailRes[size];
        }
    };
}
