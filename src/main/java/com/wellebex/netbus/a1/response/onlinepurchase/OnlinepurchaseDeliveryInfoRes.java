/*
 * Carries a delivery response between Android components as a Parcelable: a boxed delivery flag,
 * one address object and a list of delivery items. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order, because a Parcel is read back by position and has no
 * field names. The CREATOR is how the platform rebuilds an instance, and it calls the protected
 * constructor.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlinepurchaseDeliveryInfoRes implements Parcelable {
	
	private Integer											canDelivery;
	private OnlinepurchaseOltUserAddressVORes				address;
	private List<OnlinepurchaseOltDrugDeliveryVORes>		deliveryItems;
	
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
		dest.writeValue(this.canDelivery);
		dest.writeParcelable(this.address, flags);
		dest.writeTypedList(this.deliveryItems);
	}
	
	public OnlinepurchaseDeliveryInfoRes() {
	}
	
	protected OnlinepurchaseDeliveryInfoRes(Parcel in) {
		this.canDelivery = (Integer) in.readValue(Integer.class.getClassLoader());
		this.address = in.readParcelable(OnlinepurchaseOltUserAddressVORes.class.getClassLoader());
		this.deliveryItems = in.createTypedArrayList(OnlinepurchaseOltDrugDeliveryVORes.CREATOR);
	}
	
	public static final Parcelable.Creator<OnlinepurchaseDeliveryInfoRes> CREATOR = new Parcelable.Creator<OnlinepurchaseDeliveryInfoRes>() {
		@Override
		public OnlinepurchaseDeliveryInfoRes createFromParcel(Parcel source) {
			return new OnlinepurchaseDeliveryInfoRes(
					source);
		}
		
		@Override
		public OnlinepurchaseDeliveryInfoRes[] newArray(int size) {
			return new OnlinepurchaseDeliveryInfoRes[size];
		}
	};
}
