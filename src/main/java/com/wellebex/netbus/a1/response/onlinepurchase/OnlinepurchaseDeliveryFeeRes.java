/*
 * Describes whether delivery is possible, the receiving address and all selectable delivery
 * options, and parcels them. It follows the layout of OnlinePurchaseShopDrugMatchRes but has no
 * chosen delivery and uses its own address and item types. The write and read sides must keep the
 * order canDelivery, address, deliveryItems.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlinepurchaseDeliveryFeeRes implements Parcelable {
    /**
     * 是否可以配送  canDelivery
     */
    private Integer canDelivery;
    /**
     * 	 收货地址  address
     */
    private OnlinepurchaseOltUserAddressVORes address;
    /**
     *  	 所有可选的配送方式 deliveryItems
     */
    private List<OnlinepurchaseOltDrugDeliveryVORes> deliveryItems;

    public Integer getCanDelivery() {
        return canDelivery;
    }

    public void setCanDelivery(Integer canDelivery) {
        this.canDelivery = canDelivery;
    }

    public OnlinepurchaseOltUserAddressVORes getAddress() {
        return address;
    }

    public void setAddress(OnlinepurchaseOltUserAddressVORes address) {
        this.address = address;
    }

    public List<OnlinepurchaseOltDrugDeliveryVORes> getDeliveryItems() {
        return deliveryItems;
    }

    public void setDeliveryItems(List<OnlinepurchaseOltDrugDeliveryVORes> deliveryItems) {
        this.deliveryItems = deliveryItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null canDelivery distinct from any number.
        dest.writeValue(this.canDelivery);
        dest.writeParcelable(this.address, flags);
        // The typed list carries no per-element class names, so the reader must use
        // OnlinepurchaseOltDrugDeliveryVORes.CREATOR; a null list round-trips as null.
        dest.writeTypedList(this.deliveryItems);
    }

    public OnlinepurchaseDeliveryFeeRes() {
    }

    /**
     * Reads the three fields in write order; the address class loader lets readParcelable resolve
     * the class name written by writeParcelable to that type's CREATOR.
     */
    protected OnlinepurchaseDeliveryFeeRes(Parcel in) {
        this.canDelivery = (Integer) in.readValue(Integer.class.getClassLoader());
        this.address = in.readParcelable(OnlinepurchaseOltUserAddressVORes.class.getClassLoader());
        this.deliveryItems = in.createTypedArrayList(OnlinepurchaseOltDrugDeliveryVORes.CREATOR);
    }

    public static final Creator<OnlinepurchaseDeliveryFeeRes> CREATOR = new Creator<OnlinepurchaseDeliveryFeeRes>() {
        @Override
        public OnlinepurchaseDeliveryFeeRes createFromParcel(Parcel source) {
            return new OnlinepurchaseDeliveryFeeRes(source);
        }

        @Override
        public OnlinepurchaseDeliveryFeeRes[] newArray(int size) {
            return new OnlinepurchaseDeliveryFeeRes[size];
        }
    };
}
