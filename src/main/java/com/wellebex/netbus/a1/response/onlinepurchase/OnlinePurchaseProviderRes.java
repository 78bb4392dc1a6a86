/*
 * Holds a delivery provider's profile text and contact details and passes them between Android
 * components as a Parcelable. All eight fields are references that may be null. writeToParcel and
 * the Parcel constructor handle them in one fixed order: the Long id first, then seven strings.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePurchaseProviderRes  implements Parcelable {

    /**
     * 配送商主键ID
     */
    private Long dpId;
    /**
     * 配送商名称
     */
    private String dpName;
    /**
     * 简介
     */
    private String dpInfo;
    /**
     * 保险简介
     */
    private String insuranceInfo;
    /**
     * QQ
     */
    private String qq;
    /**
     * WX
     */
    private String wx;
    /**
     * 咨询热线
     */
    private String hotline;
    /**
     * 医嘱
     */
    private String reminder;


    public Long getDpId() {
        return dpId;
    }

    public void setDpId(Long dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpInfo() {
        return dpInfo;
    }

    public void setDpInfo(String dpInfo) {
        this.dpInfo = dpInfo;
    }

    public String getInsuranceInfo() {
        return insuranceInfo;
    }

    public void setInsuranceInfo(String insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    /**
     * 0 declares that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dpId is a Long, so writeValue is used to carry a possible null. Each string after it may
        // also be null, since writeString accepts null.
        dest.writeValue(this.dpId);
        dest.writeString(this.dpName);
        dest.writeString(this.dpInfo);
        dest.writeString(this.insuranceInfo);
        dest.writeString(this.qq);
        dest.writeString(this.wx);
        dest.writeString(this.hotline);
        dest.writeString(this.reminder);
    }

    public OnlinePurchaseProviderRes() {
    }

    /**
     * Reads back in the write order. Moving reminder or any other string in one method but not the
     * other would shift every later value into the wrong field.
     */
    protected OnlinePurchaseProviderRes(Parcel in) {
        this.dpId = (Long) in.readValue(Long.class.getClassLoader());
        this.dpName = in.readString();
        this.dpInfo = in.readString();
        this.insuranceInfo = in.readString();
        this.qq = in.readString();
        this.wx = in.readString();
        this.hotline = in.readString();
        this.reminder = in.readString();
    }

    /**
     * The public static CREATOR that unparcelling requires. createFromParcel defers to the
     * protected constructor, and newArray only allocates an array filled with nulls.
     */
    public static final Parcelable.Creator<OnlinePurchaseProviderRes> CREATOR = new Parcelable.Creator<OnlinePurchaseProviderRes>() {
        @Override
        public OnlinePurchaseProviderRes createFromParcel(Parcel source) {
            return new OnlinePurchaseProviderRes(source);
        }

        @Override
        public OnlinePurchaseProviderRes[] newArray(int size) {
            return new OnlinePurchaseProviderRes[size];
        }
    };
}
