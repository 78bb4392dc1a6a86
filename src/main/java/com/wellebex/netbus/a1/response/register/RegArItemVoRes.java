/*
 * Carries one schedule item's eight text fields and lets Android pass it between components inside
 * a Parcel. writeToParcel writes the fields as strings in a fixed order, and the protected
 * constructor, reached through CREATOR, reads them back in that same order. The two lists must
 * stay aligned, because a Parcel stores values by position, not by name.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegArItemVoRes implements Parcelable {


    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel, and newArray to
     * allocate a typed array whose slots all start as null.
     */
    public static final Creator<RegArItemVoRes> CREATOR = new Creator<RegArItemVoRes>() {
        @Override
        public RegArItemVoRes createFromParcel(Parcel source) {
            return new RegArItemVoRes(source);
        }

        @Override
        public RegArItemVoRes[] newArray(int size) {
            return new RegArItemVoRes[size];
        }
    };

    private String releaseTime;
    private String arItemStatus;
    private String schDate;
    private String weekTypeDesc;
    private String dayTypeDesc;
    private String schLevel;
    private String regFee;
    private String releaseStatus;

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getArItemStatus() {
        return arItemStatus;
    }

    public void setArItemStatus(String arItemStatus) {
        this.arItemStatus = arItemStatus;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public String getWeekTypeDesc() {
        return weekTypeDesc;
    }

    public void setWeekTypeDesc(String weekTypeDesc) {
        this.weekTypeDesc = weekTypeDesc;
    }

    public String getDayTypeDesc() {
        return dayTypeDesc;
    }

    public void setDayTypeDesc(String dayTypeDesc) {
        this.dayTypeDesc = dayTypeDesc;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public String getRegFee() {
        return regFee;
    }

    public void setRegFee(String regFee) {
        this.regFee = regFee;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight strings are written in sequence. A null field is written as a null string and
        // read back as null, so unset fields survive the round trip.
        dest.writeString(this.releaseTime);
        dest.writeString(this.arItemStatus);
        dest.writeString(this.schDate);
        dest.writeString(this.weekTypeDesc);
        dest.writeString(this.dayTypeDesc);
        dest.writeString(this.schLevel);
        dest.writeString(this.regFee);
        dest.writeString(this.releaseStatus);
    }

    public RegArItemVoRes() {
    }

    /**
     * Reads in exactly the write order. Adding a field means inserting one write and one read at
     * matching positions; otherwise every later field gets a neighbour's value.
     */
    protected RegArItemVoRes(Parcel in) {
        this.releaseTime = in.readString();
        this.arItemStatus = in.readString();
        this.schDate = in.readString();
        this.weekTypeDesc = in.readString();
        this.dayTypeDesc = in.readString();
        this.schLevel = in.readString();
        this.regFee = in.readString();
        this.releaseStatus = in.readString();
    }
}
