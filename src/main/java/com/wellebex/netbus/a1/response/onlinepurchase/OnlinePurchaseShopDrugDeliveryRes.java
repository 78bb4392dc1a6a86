/*
 * Holds one delivery option as four strings, its fee, id, name and match id, and makes it
 * Parcelable. The strings are written and read in the same order, and
 * OnlinePurchaseShopDrugMatchRes carries both single items and whole lists of this type through
 * its CREATOR.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePurchaseShopDrugDeliveryRes implements Parcelable {
    /**
     * Kept as a String, not a number, so it is passed through as received; any arithmetic on it
     * needs parsing first.
     */
    private String deliveryFee;
    private String deliveryId;
    private String delivery;
    private String matchId;

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public OnlinePurchaseShopDrugDeliveryRes() {
    }

    /**
     * Public, unlike the protected Parcel constructors elsewhere in this package. It must read the
     * four strings in the order writeToParcel writes them, and readString returns null where
     * writeString stored a null.
     */
    public OnlinePurchaseShopDrugDeliveryRes(Parcel parcel) {
        this.deliveryFee = parcel.readString();
        this.deliveryId = parcel.readString();
        this.delivery = parcel.readString();
        this.matchId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deliveryFee);
        dest.writeString(deliveryId);
        dest.writeString(delivery);
        dest.writeString(matchId);
    }

    /**
     * Used directly by createTypedArrayList in OnlinePurchaseShopDrugMatchRes, so it must stay in
     * step with writeToParcel.
     */
    public static final Creator<OnlinePurchaseShopDrugDeliveryRes> CREATOR = new Creator<OnlinePurchaseShopDrugDeliveryRes>() {
        @Override
        public OnlinePurchaseShopDrugDeliveryRes createFromParcel(Parcel source) {
            return new OnlinePurchaseShopDrugDeliveryRes(source);
        }

        @Override
        public OnlinePurchaseShopDrugDeliveryRes[] newArray(int size) {
            return new OnlinePurchaseShopDrugDeliveryRes[size];
        }
    };
}
