/*
 * Carries two authorisation flags and a patient ID, and can be flattened into an Android Parcel
 * and rebuilt from it. writeToParcel and the protected Parcel constructor must handle the same
 * fields in the same order and types. CREATOR is the static field Android uses to rebuild an
 * instance from that stream.
 */
package com.wellebex.netbus.a1.response.creditmedical;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditUserAuthHosRes implements Parcelable {

    private boolean userAuthFlag;
    private boolean cmAuthFlag;
    private long patId;

    public boolean isUserAuthFlag() {
        return userAuthFlag;
    }

    public void setUserAuthFlag(boolean userAuthFlag) {
        this.userAuthFlag = userAuthFlag;
    }

    public boolean isCmAuthFlag() {
        return cmAuthFlag;
    }

    public void setCmAuthFlag(boolean cmAuthFlag) {
        this.cmAuthFlag = cmAuthFlag;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public CreditUserAuthHosRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte((byte) (this.userAuthFlag ? 1 : 0));
        dest.writeByte((byte) (this.cmAuthFlag ? 1 : 0));
        dest.writeLong(this.patId);
    }

    protected CreditUserAuthHosRes(Parcel in) {
        this.userAuthFlag = in.readByte() != 0;
        this.cmAuthFlag = in.readByte() != 0;
        this.patId = in.readLong();
    }

    public static final Creator<CreditUserAuthHosRes> CREATOR = new Creator<CreditUserAuthHosRes>() {
        @Override
        public CreditUserAuthHosRes createFromParcel(Parcel source) {
            return new CreditUserAuthHosRes(source);
        }

        @Override
        public CreditUserAuthHosRes[] newArray(int size) {
            return new CreditUserAuthHosRes[size];
        }
    };
}
