/*
 * Reuses the shop delivery record under its own type without adding fields. The Parcel constructor
 * only delegates to the parent, and CREATOR makes instances of this subclass.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;

/**
 * 处方药品的配送信息（配送费、配送点、配送方式、匹配ID），字段同 OnlinePurchaseShopDrugDeliveryRes
 */
public class OnlinepurchaseOltDrugDeliveryVORes extends OnlinePurchaseShopDrugDeliveryRes {

    public OnlinepurchaseOltDrugDeliveryVORes() {
    }

    public OnlinepurchaseOltDrugDeliveryVORes(Parcel parcel) {
        super(parcel);
    }

    /**
     * Lets Android rebuild this type from a Parcel, rather than the parent type.
     */
    public static final Creator<OnlinepurchaseOltDrugDeliveryVORes> CREATOR = new Creator<OnlinepurchaseOltDrugDeliveryVORes>() {
        @Override
        public OnlinepurchaseOltDrugDeliveryVORes createFromParcel(Parcel source) {
            return new OnlinepurchaseOltDrugDeliveryVORes(source);
        }

        @Override
        public OnlinepurchaseOltDrugDeliveryVORes[] newArray(int size) {
            return new OnlinepurchaseOltDrugDeliveryVORes[size];
        }
    };
}
