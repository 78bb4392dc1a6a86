/*
 * Groups coupons into a usable list and an unusable list and makes the pair Parcelable, handing
 * each element to CouponVoRes.CREATOR.
 */
package com.wellebex.netbus.a1.response.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CouponUseableRes implements Parcelable {

    /**
     * The fields are ArrayList because createTypedArrayList returns one, while the getters expose
     * them only as List.
     */
    private ArrayList<CouponVoRes> canUseCoupons;
    private ArrayList<CouponVoRes> canNotUseCoupons;

    public List<CouponVoRes> getCanUseCoupons() {
        return canUseCoupons;
    }

    public void setCanUseCoupons(ArrayList<CouponVoRes> canUseCoupons) {
        this.canUseCoupons = canUseCoupons;
    }

    public List<CouponVoRes> getCanNotUseCoupons() {
        return canNotUseCoupons;
    }

    public void setCanNotUseCoupons(ArrayList<CouponVoRes> canNotUseCoupons) {
        this.canNotUseCoupons = canNotUseCoupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, with the usable
        // list first and the unusable list second. A null list is written as a marker and read
        // back as null.
        dest.writeTypedList(this.canUseCoupons);
        dest.writeTypedList(this.canNotUseCoupons);
    }

    public CouponUseableRes() {
    }

    protected CouponUseableRes(Parcel in) {
        this.canUseCoupons = in.createTypedArrayList(CouponVoRes.CREATOR);
        this.canNotUseCoupons = in.createTypedArrayList(CouponVoRes.CREATOR);
    }

    /**
     * CREATOR is the static field that Parcelable requires for rebuilding this object from a
     * Parcel.
     */
    public static final Parcelable.Creator<CouponUseableRes> CREATOR = new Parcelable.Creator<CouponUseableRes>() {
        @Override
        public CouponUseableRes createFromParcel(Parcel source) {
            return new CouponUseableRes(source);
        }

        @Override
        public CouponUseableRes[] newArray(int size) {
            return new CouponUseableRes[size];
        }
    };
}
