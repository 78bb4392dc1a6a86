/*
 * Carries a pharmacy name and its delivery-range text, and lets Android pass the pair between
 * components through a Parcel. writeToParcel writes dpName then scope, and the Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor when the object is rebuilt.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投送范围
 */
public class OnlinePurchaseDeliveryScopeRes implements Parcelable {
    //药房名称
    private String dpName;

    //药店送货范围
    private String scope;

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dpName);
        dest.writeString(this.scope);
    }

    public OnlinePurchaseDeliveryScopeRes() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; swapping the two reads would
     * silently exchange name and scope.
     */
    protected OnlinePurchaseDeliveryScopeRes(Parcel in) {
        this.dpName = in.readString();
        this.scope = in.readString();
    }

    public static final Creator<OnlinePurchaseDeliveryScopeRes> CREATOR = new Creator<OnlinePurchaseDeliveryScopeRes>() {
        @Override
        public OnlinePurchaseDeliveryScopeRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDeliveryScopeRes(source);
        }

        @Override
        public OnlinePurchaseDeliveryScopeRes[] newArray(int size) {
            return new OnlinePurchaseDeliveryScopeRes[size];
        }
    };
}
