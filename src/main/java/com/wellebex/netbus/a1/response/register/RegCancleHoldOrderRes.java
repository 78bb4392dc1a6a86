/*
 * Holds an aroId and a status code and makes them Parcelable. Both values are written and read in
 * the same order so Android can rebuild the object from a Parcel.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegCancleHoldOrderRes implements Parcelable {


    public static final Creator<RegCancleHoldOrderRes> CREATOR = new Creator<RegCancleHoldOrderRes>() {
        @Override
        public RegCancleHoldOrderRes createFromParcel(Parcel source) {
            return new RegCancleHoldOrderRes(source);
        }

        @Override
        public RegCancleHoldOrderRes[] newArray(int size) {
            return new RegCancleHoldOrderRes[size];
        }
    };

    private Long aroId;
    private Integer status;

    public Long getAroId() {
        return aroId;
    }

    public void setAroId(Long aroId) {
        this.aroId = aroId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong or writeInt because the fields are wrappers that
        // may be null. It records a type tag ahead of each value.
        dest.writeValue(this.aroId);
        dest.writeValue(this.status);
    }

    public RegCancleHoldOrderRes() {
    }

    protected RegCancleHoldOrderRes(Parcel in) {
        // readValue returns Object, so each result is cast back to its wrapper type, and a null
        // written above comes back as null.
        this.aroId = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
