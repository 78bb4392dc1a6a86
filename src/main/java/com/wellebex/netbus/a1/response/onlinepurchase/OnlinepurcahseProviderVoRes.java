/*
 * Holds one purchase provider's id, name, info text, insurance requirement and info, hotline, take
 * mode and invoice support, and makes it Parcelable. writeToParcel writes the eight fields in
 * declaration order, boxed numbers through writeValue and strings through writeString. The Parcel
 * constructor reads them back in that same order, and CREATOR builds instances by calling it.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinepurcahseProviderVoRes implements Parcelable {


    /**
     * Every numeric field here is boxed, so any of them can be null; code that unboxes them, for
     * example to compare needInsurance with an int, must check for null first.
     */
    private Long dpId;
    private String dpName;
    private String dpInfo;
    private Integer needInsurance;
    private String insuranceInfo;
    private String providerHotline;
    private Integer takeMode;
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

    public String getProviderHotline() {
        return providerHotline;
    }

    public void setProviderHotline(String providerHotline) {
        this.providerHotline = providerHotline;
    }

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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mixing writeValue and writeString works only because the reader uses readValue and
        // readString at the same positions; writeValue adds a type tag that readString would not
        // expect.
        dest.writeValue(this.dpId);
        dest.writeString(this.dpName);
        dest.writeString(this.dpInfo);
        dest.writeValue(this.needInsurance);
        dest.writeString(this.insuranceInfo);
        dest.writeString(this.providerHotline);
        dest.writeValue(this.takeMode);
        dest.writeValue(this.supportInvoice);
    }

    public OnlinepurcahseProviderVoRes() {
    }

    /**
     * Protected, so code outside this class, its subclasses and its package builds instances from
     * a parcel through CREATOR.
     */
    protected OnlinepurcahseProviderVoRes(Parcel in) {
        this.dpId = (Long) in.readValue(Long.class.getClassLoader());
        this.dpName = in.readString();
        this.dpInfo = in.readString();
        this.needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.insuranceInfo = in.readString();
        this.providerHotline = in.readString();
        this.takeMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.supportInvoice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcel finds this field by name when readParcelable or createTypedArrayList rebuilds this
     * type.
     */
    public static final Creator<OnlinepurcahseProviderVoRes> CREATOR = new Creator<OnlinepurcahseProviderVoRes>() {
        @Override
        public OnlinepurcahseProviderVoRes createFromParcel(Parcel source) {
            return new OnlinepurcahseProviderVoRes(source);
        }

        @Override
        public OnlinepurcahseProviderVoRes[] newArray(int size) {
            return new OnlinepurcahseProviderVoRes[size];
        }
    };
}
