/*
 * Describes whether an order can be delivered, the receiving address, the chosen delivery option
 * and the available options, and parcels this state. OnlinePurchaseRecordDetailRes extends it, and
 * its writeToParcel and Parcel constructor call into the ones here first. The four fields here
 * therefore always lead that subclass's parcel, so changing their order or count shifts every
 * field of the subclass too.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

import java.util.List;

public class OnlinePurchaseShopDrugMatchRes implements Parcelable {
    /**
     * 是否可以配送  canDelivery int
     */
    private Integer canDelivery;
    /**
     *  收货地址 address
     */
    private RecvAddrRes address;
    /**
     * 配送方式  delivery
     */
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    /**
     *  	 所有可选的配送方式 deliveryItems
     */
    private List<OnlinePurchaseShopDrugDeliveryRes> deliveryItems;

    public OnlinePurchaseShopDrugMatchRes() {
    }

    public RecvAddrRes getAddress() {
        return address;
    }

    public void setAddress(RecvAddrRes address) {
        this.address = address;
    }

    public OnlinePurchaseShopDrugDeliveryRes getDelivery() {
        return delivery;
    }

    public void setDelivery(OnlinePurchaseShopDrugDeliveryRes delivery) {
        this.delivery = delivery;
    }

    public List<OnlinePurchaseShopDrugDeliveryRes> getDeliveryItems() {
        return deliveryItems;
    }

    public void setDeliveryItems(List<OnlinePurchaseShopDrugDeliveryRes> deliveryItems) {
        this.deliveryItems = deliveryItems;
    }

    public Integer getCanDelivery() {
        return canDelivery;
    }

    public void setCanDelivery(Integer canDelivery) {
        this.canDelivery = canDelivery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // canDelivery is a boxed Integer, written with writeValue so that a null is kept.
        dest.writeValue(this.canDelivery);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.delivery, flags);
        // writeTypedList writes the element count and then each element's own fields without class
        // names, so every item is rebuilt as OnlinePurchaseShopDrugDeliveryRes. A null list is
        // written as a count of -1 and comes back null.
        dest.writeTypedList(this.deliveryItems);
    }

    /**
     * Protected so the subclass can reach it through super(in). It reads exactly the four values
     * writeToParcel wrote, which leaves the parcel positioned at the subclass's first field.
     */
    protected OnlinePurchaseShopDrugMatchRes(Parcel in) {
        this.canDelivery = (Integer) in.readValue(Integer.class.getClassLoader());
        this.address = in.readParcelable(RecvAddrRes.class.getClassLoader());
        this.delivery = in.readParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getClassLoader());
        // createTypedArrayList calls the item CREATOR directly, matching the typed write in
        // writeToParcel.
        this.deliveryItems = in.createTypedArrayList(OnlinePurchaseShopDrugDeliveryRes.CREATOR);
    }

    public static final Creator<OnlinePurchaseShopDrugMatchRes> CREATOR = new Creator<OnlinePurchaseShopDrugMatchRes>() {
        @Override
        public OnlinePurchaseShopDrugMatchRes createFromParcel(Parcel source) {
            return new OnlinePurchaseShopDrugMatchRes(source);
        }

        @Override
        public OnlinePurchaseShopDrugMatchRes[] newArray(int size) {
            return new OnlinePurchaseShopDrugMatchRes[size];
        }
    };
}
