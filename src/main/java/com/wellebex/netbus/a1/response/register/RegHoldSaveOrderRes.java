/*
 * Wraps the single aroId value returned after saving a held order and makes it Parcelable.
 * writeToParcel stores it as one long, and CREATOR rebuilds it through the protected Parcel
 * constructor.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegHoldSaveOrderRes implements Parcelable {
    private long aroId;

    public long getAroId() {
        return aroId;
    }

    public void setAroId(long aroId) {
        this.aroId = aroId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.aroId);
    }

    public RegHoldSaveOrderRes() {
    }

    /**
     * Reads the one long that writeToParcel wrote, so any field added later must be written and
     * read at matching positions.
     */
    protected RegHoldSaveOrderRes(Parcel in) {
        this.aroId = in.readLong();
    }

    public static final Creator<RegHoldSaveOrderRes> CREATOR = new Creator<RegHoldSaveOrderRes>() {
        @Override
        public RegHoldSaveOrderRes createFromParcel(Parcel source) {
            return new RegHoldSaveOrderRes(source);
        }

        @Override
        public RegHoldSaveOrderRes[] newArray(int size) {
            return new RegHoldSaveOrderRes[size];
        }
    };
}
