/*
 * Carries a doctor's consultation counts, both as nullable Integers and as display strings, and
 * can travel in an Android Parcel. writeToParcel writes the three Integers with writeValue and
 * then the four strings. The Parcel constructor reads them back in the same order, and CREATOR
 * wraps that constructor. DoctorDetailRes reads regCount, totalConsCount, oltCount, regCountDesc
 * and totalOnlineCountDesc from it to fill the counts in the basic doctor info.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class DocStatisticsInfoRes implements Parcelable {

    /**
     * 总问诊量-整型
     */
    private Integer regCount;
    /**
     * 在线问诊量
     */
    private Integer oltCount;
    /**
     * 总接诊量
     */
    private Integer totalConsCount;
    /**
     * 总问诊量描述
     */
    private String regCountDesc;
    /**
     * 总接诊量
     */
    private String totalOnlineCountDesc;
    /**
     * 在线问诊量
     */
    private String oltCountDesc;
    /**
     * 总接诊量
     */
    private String totalConsCountDesc;

    public String getOltCountDesc() {
        return oltCountDesc;
    }

    public void setOltCountDesc(String oltCountDesc) {
        this.oltCountDesc = oltCountDesc;
    }

    public String getTotalConsCountDesc() {
        return totalConsCountDesc;
    }

    public void setTotalConsCountDesc(String totalConsCountDesc) {
        this.totalConsCountDesc = totalConsCountDesc;
    }

    public Integer getRegCount() {
        return regCount;
    }

    public void setRegCount(Integer regCount) {
        this.regCount = regCount;
    }

    public Integer getOltCount() {
        return oltCount;
    }

    public void setOltCount(Integer oltCount) {
        this.oltCount = oltCount;
    }

    public Integer getTotalConsCount() {
        return totalConsCount;
    }

    public void setTotalConsCount(Integer totalConsCount) {
        this.totalConsCount = totalConsCount;
    }

    public String getRegCountDesc() {
        return regCountDesc;
    }

    public void setRegCountDesc(String regCountDesc) {
        this.regCountDesc = regCountDesc;
    }

    public String getTotalOnlineCountDesc() {
        return totalOnlineCountDesc;
    }

    public void setTotalOnlineCountDesc(String totalOnlineCountDesc) {
        this.totalOnlineCountDesc = totalOnlineCountDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven writes form a fixed layout: three values, then four strings. The Parcel
        // constructor reads by position, so reordering or inserting a field here without the same
        // change there shifts every later field.
        dest.writeValue(this.regCount);
        dest.writeValue(this.oltCount);
        dest.writeValue(this.totalConsCount);
        dest.writeString(this.regCountDesc);
        dest.writeString(this.totalOnlineCountDesc);
        dest.writeString(this.oltCountDesc);
        dest.writeString(this.totalConsCountDesc);
    }

    public DocStatisticsInfoRes() {
    }

    protected DocStatisticsInfoRes(Parcel in) {
        // readValue returns the Integer or null that writeValue wrote, so unset counts stay null
        // instead of turning into 0.
        this.regCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oltCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalConsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.regCountDesc = in.readString();
        // Strings are read in the order they were written: regCountDesc, totalOnlineCountDesc,
        // oltCountDesc, totalConsCountDesc. This differs from the order of the getters above.
        this.totalOnlineCountDesc = in.readString();
        this.oltCountDesc = in.readString();
        this.totalConsCountDesc = in.readString();
    }

    public static final Parcelable.Creator<DocStatisticsInfoRes> CREATOR = new Parcelable.Creator<DocStatisticsInfoRes>() {
        @Override
        public DocStatisticsInfoRes createFromParcel(Parcel source) {
            return new DocStatisticsInfoRes(source);
        }

        @Override
        public DocStatisticsInfoRes[] newArray(int size) {
            return new DocStatisticsInfoRes[size];
        }
    };
}
