/*
 * Holds a prescription match result, with two fee strings, a prescription id, a business id and a
 * list of detail entries, and makes it Parcelable. The scalar fields are written first and the
 * detail list last, and the Parcel constructor reads them back in that order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OnlinepurcahseMatchResultVORes implements Parcelable {

    private String selfFee;
    private String healFee;
    private Long pscriptId;
    private String accBizId;
    private List<OnlinpurchaseOltDrugMatchDtlVORes> dtls;

    public String getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(String selfFee) {
        this.selfFee = selfFee;
    }

    public String getHealFee() {
        return healFee;
    }

    public void setHealFee(String healFee) {
        this.healFee = healFee;
    }

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccBizId() {
        return accBizId;
    }

    public void setAccBizId(String accBizId) {
        this.accBizId = accBizId;
    }

    public List<OnlinpurchaseOltDrugMatchDtlVORes> getDtls() {
        return dtls;
    }

    public void setDtls(List<OnlinpurchaseOltDrugMatchDtlVORes> dtls) {
        this.dtls = dtls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selfFee);
        dest.writeString(this.healFee);
        dest.writeValue(this.pscriptId);
        dest.writeString(this.accBizId);
        // writeList writes each element through writeValue, tagging it with its type, so elements
        // must be types Parcel can write, such as Parcelable; the list's own class is not kept.
        dest.writeList(this.dtls);
    }

    public OnlinepurcahseMatchResultVORes() {
    }

    protected OnlinepurcahseMatchResultVORes(Parcel in) {
        this.selfFee = in.readString();
        this.healFee = in.readString();
        this.pscriptId = (Long) in.readValue(Long.class.getClassLoader());
        this.accBizId = in.readString();
        // The list is created before readList fills it, so after a round trip dtls is never null.
        // A null list, which writeList records as a count of -1, comes back as an empty list.
        this.dtls = new ArrayList<OnlinpurchaseOltDrugMatchDtlVORes>();
        // The detail type's class loader lets readValue find each element's Parcelable class from
        // the name stored in the parcel.
        in.readList(this.dtls, OnlinpurchaseOltDrugMatchDtlVORes.class.getClassLoader());
    }

    public static final Creator<OnlinepurcahseMatchResultVORes> CREATOR = new Creator<OnlinepurcahseMatchResultVORes>() {
        @Override
        public OnlinepurcahseMatchResultVORes createFromParcel(Parcel source) {
            return new OnlinepurcahseMatchResultVORes(source);
        }

        @Override
        public OnlinepurcahseMatchResultVORes[] newArray(int size) {
            return new OnlinepurcahseMatchResultVORes[size];
        }
    };
}
