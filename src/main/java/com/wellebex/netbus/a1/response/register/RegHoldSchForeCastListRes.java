/*
 * Holds the fields of one forecast-list entry and lets it pass between Android components as a
 * Parcel. The fields are ids, names, a date string, day and week type codes with their
 * descriptions, fees, a level and a release time, plus a local selection flag. writeToParcel and
 * the protected Parcel constructor must handle the fields in exactly the same order. CREATOR is
 * the hook the platform uses to call that constructor when it rebuilds a single entry or an array
 * of entries.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegHoldSchForeCastListRes implements Parcelable {
    /**
     * Defaults to false and is parcelled as the last byte, so the selection survives being handed
     * to another component.
     */
    private boolean isSelected = false;

    /**
     * The numeric fields are boxed so they can stay null, and writeToParcel sends them through
     * writeValue, which keeps null across the round trip.
     */
    private Long docId;

    private String docName;

    private String schDate;

    private Integer dayType;

    private String dayTypeDesc;

    private Integer weekType;

    private String weekTypeDesc;

    private Double regFee;

    private String serviceFee;

    private String schLevel;

    private String releaseTime;

    private Long hosId;

    private Long deptId;

    public RegHoldSchForeCastListRes() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getDayTypeDesc() {
        return dayTypeDesc;
    }

    public void setDayTypeDesc(String dayTypeDesc) {
        this.dayTypeDesc = dayTypeDesc;
    }

    public Integer getWeekType() {
        return weekType;
    }

    public void setWeekType(Integer weekType) {
        this.weekType = weekType;
    }

    public String getWeekTypeDesc() {
        return weekTypeDesc;
    }

    public void setWeekTypeDesc(String weekTypeDesc) {
        this.weekTypeDesc = weekTypeDesc;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel carries no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one. Adding,
     * removing or reordering a line here without the same change there shifts every later read.
     * Boxed numbers go through writeValue, which tags the type and keeps null, while Strings use
     * writeString, which also keeps null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.docId);
        dest.writeString(this.docName);
        dest.writeString(this.schDate);
        dest.writeValue(this.dayType);
        dest.writeString(this.dayTypeDesc);
        dest.writeValue(this.weekType);
        dest.writeString(this.weekTypeDesc);
        dest.writeValue(this.regFee);
        dest.writeString(this.serviceFee);
        dest.writeString(this.schLevel);
        dest.writeString(this.releaseTime);
        dest.writeValue(this.hosId);
        dest.writeValue(this.deptId);
        // The boolean is written as one byte, 1 for true and 0 for false, after all other fields.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an entry in the same order writeToParcel used, and each readValue result is cast
     * back to its boxed type and may be null.
     */
    protected RegHoldSchForeCastListRes(Parcel in) {
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.docName = in.readString();
        this.schDate = in.readString();
        this.dayType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayTypeDesc = in.readString();
        this.weekType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weekTypeDesc = in.readString();
        this.regFee = (Double) in.readValue(Double.class.getClassLoader());
        this.serviceFee = in.readString();
        this.schLevel = in.readString();
        this.releaseTime = in.readString();
        this.hosId = (Long) in.readValue(Long.class.getClassLoader());
        this.deptId = (Long) in.readValue(Long.class.getClassLoader());
        // Any non-zero byte reads back as selected.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Parcelable requires this; the platform uses it to recreate entries and to allocate typed
     * arrays when unparcelling lists.
     */
    public static final Parcelable.Creator<RegHoldSchForeCastListRes> CREATOR = new Parcelable.Creator<RegHoldSchForeCastListRes>() {
        @Override
        public RegHoldSchForeCastListRes createFromParcel(Parcel source) {
            return new RegHoldSchForeCastListRes(source);
        }

        @Override
        public RegHoldSchForeCastListRes[] newArray(int size) {
            return new RegHoldSchForeCastListRes[size];
        }
    };
}
