/*
 * Extends HosListRes with a department id and name and lets the object be passed between Android
 * components. writeToParcel writes the parent's data first, then sectId and then sectName, and the
 * Parcel constructor reads them back in the same order after super(in). The two orders must stay
 * in step, or values will be read into the wrong fields.
 */
package com.wellebex.netbus.a1.response.iguide;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

import java.io.Serializable;

/**
 * 推荐医院
 */
public class RecommendedHospitalRes extends HosListRes implements Parcelable, Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RecommendedHospitalRes> CREATOR = new Parcelable.Creator<RecommendedHospitalRes>() {
        @Override
        public RecommendedHospitalRes createFromParcel(Parcel source) {
            return new RecommendedHospitalRes(source);
        }

        @Override
        public RecommendedHospitalRes[] newArray(int size) {
            return new RecommendedHospitalRes[size];
        }
    };

    private Long sectId;
    private String sectName;

    public RecommendedHospitalRes() {
    }

    public RecommendedHospitalRes(Parcel in) {
        super(in);
        sectId = in.readLong();
        sectName = in.readString();
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nulls are replaced before writing, so after a round trip a null sectId comes back as 0
        // and a null sectName comes back as an empty string.
        writeObject(dest, sectId == null ? 0L : sectId);
        writeObject(dest, sectName == null ? "" : sectName);
    }

    private void writeObject(Parcel dest, Object value){
        if(value != null){
            if(value instanceof Long){
                dest.writeLong((Long) value);
            }else if(value instanceof String){
                dest.writeString((String) value);
            }
        }
    }
}
