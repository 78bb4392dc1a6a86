/*
 * Describes one consultation service a doctor offers, with its price, type, status and activation
 * times, and can be flattened into a Parcel. writeToParcel and the protected constructor go
 * through the fields in declaration order, not in getter order. CREATOR rebuilds an instance from
 * that stream, so any change on one side must be mirrored on the other.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class DocConsBizRes implements Parcelable {

    /**
     * consPrice is a primitive double, so a missing price reads as 0.0 and looks the same as a
     * price of zero; the string fields stay null when absent.
     */
    private double consPrice;
    private String consType;
    private String consTypeName;
    private String consTypeDesc;
    private String dcbId;
    private String dcbStatus;
    /**
     * The activation and inactivation times are kept as unparsed strings, and no format is checked
     * here.
     */
    private String activateTime;
    private String inactivateTime;

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }

    public String getConsTypeDesc() {
        return consTypeDesc;
    }

    public void setConsTypeDesc(String consTypeDesc) {
        this.consTypeDesc = consTypeDesc;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getInactivateTime() {
        return inactivateTime;
    }

    public void setInactivateTime(String inactivateTime) {
        this.inactivateTime = inactivateTime;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public DocConsBizRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The price is written first as a double, followed by seven strings; null strings come
        // back as null after the round trip.
        dest.writeDouble(this.consPrice);
        dest.writeString(this.consType);
        dest.writeString(this.consTypeName);
        dest.writeString(this.consTypeDesc);
        dest.writeString(this.dcbId);
        dest.writeString(this.dcbStatus);
        dest.writeString(this.activateTime);
        dest.writeString(this.inactivateTime);
    }

    protected DocConsBizRes(Parcel in) {
        this.consPrice = in.readDouble();
        this.consType = in.readString();
        this.consTypeName = in.readString();
        this.consTypeDesc = in.readString();
        this.dcbId = in.readString();
        this.dcbStatus = in.readString();
        this.activateTime = in.readString();
        this.inactivateTime = in.readString();
    }

    public static final Creator<DocConsBizRes> CREATOR = new Creator<DocConsBizRes>() {
        @Override
        public DocConsBizRes createFromParcel(Parcel source) {
            return new DocConsBizRes(source);
        }

        @Override
        public DocConsBizRes[] newArray(int size) {
            return new DocConsBizRes[size];
        }
    };
}
