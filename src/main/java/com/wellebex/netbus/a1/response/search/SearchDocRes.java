/*
 * Extends OnlineDocListRes with four extra strings: bizBitMask, nameTxt, sectNameTxt and
 * goodAtTxt. It carries them across a Parcel by letting the parent write and read its own state
 * first, then appending the four strings in a fixed order. The static CREATOR here hides the
 * parent's, so unparcelling through SearchDocRes.CREATOR yields this subclass.
 */
package com.wellebex.netbus.a1.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;

public class SearchDocRes extends OnlineDocListRes {
    private String bizBitMask; //业务类型掩码
    private String nameTxt;
    private String sectNameTxt;           //医生的所属科室html
    private String goodAtTxt;

    public String getBizBitMask() {
        return bizBitMask;
    }

    public void setBizBitMask(String bizBitMask) {
        this.bizBitMask = bizBitMask;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public String getSectNameTxt() {
        return sectNameTxt;
    }

    public void setSectNameTxt(String sectNameTxt) {
        this.sectNameTxt = sectNameTxt;
    }

    public String getGoodAtTxt() {
        return goodAtTxt;
    }

    public void setGoodAtTxt(String goodAtTxt) {
        this.goodAtTxt = goodAtTxt;
    }


    /**
     * Passing the Parcel to the protected constructor lets the parent read its fields before this
     * class reads its own.
     */
    public static final Parcelable.Creator<SearchDocRes> CREATOR = new Parcelable.Creator<SearchDocRes>() {
        @Override
        public SearchDocRes createFromParcel(Parcel source) {
            return new SearchDocRes(source);
        }

        @Override
        public SearchDocRes[] newArray(int size) {
            return new SearchDocRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must go first because the Parcel constructor calls super(in) before
        // reading these four strings; reordering either side shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bizBitMask);
        dest.writeString(this.nameTxt);
        dest.writeString(this.sectNameTxt);
        dest.writeString(this.goodAtTxt);
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument one.
     */
    public SearchDocRes() {
    }

    protected SearchDocRes(Parcel in) {
        super(in);
        this.bizBitMask = in.readString();
        this.nameTxt = in.readString();
        this.sectNameTxt = in.readString();
        this.goodAtTxt = in.readString();
    }
}
