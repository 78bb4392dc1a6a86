/*
 * Holds a delivery provider's details as they are embedded in a match result: profile text,
 * contacts, and codes for insurance need, pickup mode and invoice support. It travels as a
 * Parcelable. OnlinePurchaseOltDrugMatchRes writes it with writeParcelable and rebuilds it through
 * readParcelable, which finds this CREATOR. writeToParcel and the Parcel constructor must keep the
 * same ten-step order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePurchaseProviderVoRes  implements Parcelable {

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
     * 是否需要购买责任险  1是  0 否
     */
    private Integer needInsurance;
    /**
     * 购买简介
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
     * 取药方式
     */
    private Integer takeMode;
    /**
     * 是否支持发票申请
     */
    private Integer supportInvoice;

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

    /**
     * Returns null when the value was never set or was parcelled as null, so callers must not
     * unbox it blindly.
     */
    public Integer getNeedInsurance() {
        return needInsurance;
    }

    public void setNeedInsurance(Integer needInsurance) {
        this.needInsurance = needInsurance;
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

    /**
     * takeMode and supportInvoice may likewise be null, and nothing here limits them to any set of
     * codes.
     */
    public Integer getTakeMode() {
        return takeMode;
    }

    public void setTakeMode(Integer takeMode) {
        this.takeMode = takeMode;
    }

    public Integer getSupportInvoice() {
        return supportInvoice;
    }

    public void setSupportInvoice(Integer supportInvoice) {
        this.supportInvoice = supportInvoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four boxed numbers go through writeValue, mixed in among the strings. For example,
        // needInsurance sits fourth, after dpId, dpName and dpInfo, and must also be read fourth.
        dest.writeValue(this.dpId);
        dest.writeString(this.dpName);
        dest.writeString(this.dpInfo);
        dest.writeValue(this.needInsurance);
        dest.writeString(this.insuranceInfo);
        dest.writeString(this.qq);
        dest.writeString(this.wx);
        dest.writeString(this.hotline);
        dest.writeValue(this.takeMode);
        dest.writeValue(this.supportInvoice);
    }

    public OnlinePurchaseProviderVoRes() {
    }

    /**
     * Each read must match the write at the same position. readValue in an Integer slot returns
     * the Integer or null that was written there.
     */
    protected OnlinePurchaseProviderVoRes(Parcel in) {
        this.dpId = (Long) in.readValue(Long.class.getClassLoader());
        this.dpName = in.readString();
        this.dpInfo = in.readString();
        this.needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.insuranceInfo = in.readString();
        this.qq = in.readString();
        this.wx = in.readString();
        this.hotline = in.readString();
        this.takeMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.supportInvoice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Looked up by name by the Android framework and by readParcelable in the match result.
     * newArray fills the new array with nulls.
     */
    public static final Parcelable.Creator<OnlinePurchaseProviderVoRes> CREATOR = new Parcelable.Creator<OnlinePurchaseProviderVoRes>() {
        @Override
        public OnlinePurchaseProviderVoRes createFromParcel(Parcel source) {
            return new OnlinePurchaseProviderVoRes(source);
        }

        @Override
        public OnlinePurchaseProviderVoRes[] newArray(int size) {
            return new OnlinePurchaseProviderVoRes[size];
        }
    };
}
