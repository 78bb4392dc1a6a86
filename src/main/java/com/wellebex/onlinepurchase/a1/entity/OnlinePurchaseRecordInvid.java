/*
 * Holds an isInvid flag, an int invidType, a title name and a tax number for a purchase record,
 * with plain getters and setters, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: byte, int,
 * string, string.
 */
package com.wellebex.onlinepurchase.a1.entity;

import android.os.Parcel;
import android.os.Parcelable;


public class OnlinePurchaseRecordInvid implements Parcelable {

    private boolean isInvid;
    private int invidType;
    private String titleName;
    private String taxNo;

    public boolean isInvid() {
        return isInvid;
    }

    public void setInvid(boolean invid) {
        isInvid = invid;
    }

    public int getInvidType() {
        return invidType;
    }

    public void setInvidType(int invidType) {
        this.invidType = invidType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false, since Parcel is used
        // here without a boolean write.
        dest.writeByte(this.isInvid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.invidType);
        dest.writeString(this.titleName);
        dest.writeString(this.taxNo);
    }

    /**
     * Leaves isInvid false, invidType 0 and both strings null.
     */
    public OnlinePurchaseRecordInvid() {
    }

    protected OnlinePurchaseRecordInvid(Parcel in) {
        // Any nonzero byte reads back as true; the reads follow the write order exactly, so adding
        // a field means changing both methods together.
        this.isInvid = in.readByte() != 0;
        this.invidType = in.readInt();
        this.titleName = in.readString();
        this.taxNo = in.readString();
    }

    /**
     * The Android framework finds this by its field name CREATOR when rebuilding instances from a
     * Parcel, including arrays through newArray.
     */
    public static final Parcelable.Creator<OnlinePurchaseRecordInvid> CREATOR = new Parcelable.Creator<OnlinePurchaseRecordInvid>() {
        @Override
        public OnlinePurchaseRecordInvid createFromParcel(Parcel source) {
            return new OnlinePurchaseRecordInvid(source);
        }

        @Override
        public OnlinePurchaseRecordInvid[] newArray(int size) {
            return new OnlinePurchaseRecordInvid[size];
        }
    };
}
