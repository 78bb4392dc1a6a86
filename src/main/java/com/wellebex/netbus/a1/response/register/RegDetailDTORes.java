/*
 * Holds a dayType, schDate, schLevel, regFee and releaseTime, and implements Parcelable so the
 * object can travel inside Android Parcels. Writes and reads follow the same five-step order,
 * using writeValue for the nullable numeric wrappers and writeString for the text fields.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegDetailDTORes implements Parcelable {


    public static final Creator<RegDetailDTORes> CREATOR = new Creator<RegDetailDTORes>() {
        @Override
        public RegDetailDTORes createFromParcel(Parcel source) {
            return new RegDetailDTORes(source);
        }

        @Override
        public RegDetailDTORes[] newArray(int size) {
            return new RegDetailDTORes[size];
        }
    };

    private Integer dayType;
    private String schDate;
    private String schLevel;
    private Double regFee;
    private String releaseTime;

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is dayType, schDate, schLevel, regFee, releaseTime. The constructor below
        // must read in this order, and each value must be read with the matching method: readValue
        // for writeValue and readString for writeString. Otherwise the stream goes out of step.
        dest.writeValue(this.dayType);
        dest.writeString(this.schDate);
        dest.writeString(this.schLevel);
        dest.writeValue(this.regFee);
        dest.writeString(this.releaseTime);
    }

    public RegDetailDTORes() {
    }

    protected RegDetailDTORes(Parcel in) {
        this.dayType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.schDate = in.readString();
        this.schLevel = in.readString();
        // regFee is a Double here, while the same name is a String in RegArItemVoRes, so the two
        // fields are not interchangeable.
        this.regFee = (Double) in.readValue(Double.class.getClassLoader());
        this.releaseTime = in.readString();
    }
}
