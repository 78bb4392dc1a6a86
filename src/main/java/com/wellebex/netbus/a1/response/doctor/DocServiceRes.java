/*
 * Summary of one doctor service, made Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the five fields in one fixed order, and CREATOR
 * rebuilds instances from that stream. DoctorDetailRes holds a list of these.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class DocServiceRes implements Parcelable {

    private String bizId;
    private String bizName;
    private String bizType;
    private Integer firstConsFreeFlag;
    private Integer multiHosFlag;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Integer getFirstConsFreeFlag() {
        return firstConsFreeFlag;
    }

    public void setFirstConsFreeFlag(Integer firstConsFreeFlag) {
        this.firstConsFreeFlag = firstConsFreeFlag;
    }

    public Integer getMultiHosFlag() {
        return multiHosFlag;
    }

    public void setMultiHosFlag(Integer multiHosFlag) {
        this.multiHosFlag = multiHosFlag;
    }

    /**
     * Needed alongside the Parcel constructor so the type can still be built empty and filled
     * through the setters.
     */
    public DocServiceRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in DocServiceRes(Parcel): three strings, then two
        // values. A new field must be added at the same position in both places.
        dest.writeString(this.bizId);
        dest.writeString(this.bizName);
        dest.writeString(this.bizType);
        // Uses writeValue rather than writeInt, so a null Integer flag survives the round trip as
        // null.
        dest.writeValue(this.firstConsFreeFlag);
        dest.writeValue(this.multiHosFlag);
    }

    protected DocServiceRes(Parcel in) {
        this.bizId = in.readString();
        this.bizName = in.readString();
        this.bizType = in.readString();
        // Reads back the boxed value written by writeValue; the cast holds because only an Integer
        // or null was written at this position.
        this.firstConsFreeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.multiHosFlag = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<DocServiceRes> CREATOR = new Parcelable.Creator<DocServiceRes>() {
        @Override
        public DocServiceRes createFromParcel(Parcel source) {
            return new DocServiceRes(source);
        }

        @Override
        public DocServiceRes[] newArray(int size) {
            return new DocServiceRes[size];
        }
    };
}
