/*
 * Holds one matched prescription result and carries it between Android components through a
 * Parcel. writeToParcel and the protected Parcel constructor form a pair: the constructor must
 * read the same five values in the same order they are written. The CREATOR hands that constructor
 * to the framework and to readers such as createTypedArrayList.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OnlinePurchaseMatchResultRes extends OnlinePurchaseDrugOrderBaseRes  implements Parcelable {

    private long pscriptId;
    private String accBizId;
    private String selfFee;
    private String accessPatId;
    private ArrayList<OnlinePurchaseDrugInfoRes> dtls;

    public long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccBizId() {
        return accBizId;
    }

    public void setAccBizId(String accBizId) {
        this.accBizId = accBizId;
    }

    public String getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(String selfFee) {
        this.selfFee = selfFee;
    }

    /**
     * Overrides the base-class getter, so code that holds this object as the base type gets this
     * class's own dtls list.
     */
    @Override
    public ArrayList<OnlinePurchaseDrugInfoRes> getDtls() {
        return dtls;
    }

    public void setDtls(ArrayList<OnlinePurchaseDrugInfoRes> dtls) {
        this.dtls = dtls;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public OnlinePurchaseMatchResultRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: a long, then three strings, then the typed list.
        // Moving any line here needs the same move in the Parcel constructor.
        dest.writeLong(this.pscriptId);
        dest.writeString(this.accBizId);
        dest.writeString(this.selfFee);
        dest.writeString(this.accessPatId);
        // A null dtls is written as a null marker, and createTypedArrayList then restores null
        // rather than an empty list.
        dest.writeTypedList(this.dtls);
    }

    protected OnlinePurchaseMatchResultRes(Parcel in) {
        this.pscriptId = in.readLong();
        this.accBizId = in.readString();
        this.selfFee = in.readString();
        this.accessPatId = in.readString();
        this.dtls = in.createTypedArrayList(OnlinePurchaseDrugInfoRes.CREATOR);
    }

    public static final Parcelable.Creator<OnlinePurchaseMatchResultRes> CREATOR = new Parcelable.Creator<OnlinePurchaseMatchResultRes>() {
        @Override
        public OnlinePurchaseMatchResultRes createFromParcel(Parcel source) {
            return new OnlinePurchaseMatchResultRes(source);
        }

        @Override
        public OnlinePurchaseMatchResultRes[] newArray(int size) {
            return new OnlinePurchaseMatchResultRes[size];
        }
    };
}
