/*
 * Carries order parameters as a Parcelable: two string ids, two boxed Integer options and two
 * boxed Long ids. writeToParcel writes the strings first and then the four boxed numbers, and the
 * protected constructor reads them back in that same order, since a Parcel has no field names.
 * Boxed types go through writeValue, which tags each value, so a null option stays null rather
 * than becoming 0. The CREATOR lets the platform rebuild an instance through the protected
 * constructor.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinepurchaseOrderParamRes implements Parcelable {
	
	private String	matchId;
	private String	deliveryId;
	/**
	 * Boxed, so "not set" (null) is kept apart from 0.
	 */
	private Integer	needInsurance;
	private Integer	payMode;
	private Long	dmsId;
	private Long	invId;
	
	public String getMatchId() {
		return matchId;
	}
	
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	
	public String getDeliveryId() {
		return deliveryId;
	}
	
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	
	public Integer getNeedInsurance() {
		return needInsurance;
	}
	
	public void setNeedInsurance(Integer needInsurance) {
		this.needInsurance = needInsurance;
	}
	
	public Integer getPayMode() {
		return payMode;
	}
	
	public void setPayMode(Integer payMode) {
		this.payMode = payMode;
	}
	
	public Long getDmsId() {
		return dmsId;
	}
	
	public void setDmsId(Long dmsId) {
		this.dmsId = dmsId;
	}
	
	public Long getInvId() {
		return invId;
	}
	
	public void setInvId(Long invId) {
		this.invId = invId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.matchId);
		dest.writeString(this.deliveryId);
		dest.writeValue(this.needInsurance);
		dest.writeValue(this.payMode);
		dest.writeValue(this.dmsId);
		dest.writeValue(this.invId);
	}
	
	public OnlinepurchaseOrderParamRes() {
	}
	
	protected OnlinepurchaseOrderParamRes(Parcel in) {
		this.matchId = in.readString();
		this.deliveryId = in.readString();
		// A null needInsurance written by writeValue comes back as null, so the cast yields null
		// without error.
		this.needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
		this.payMode = (Integer) in.readValue(Integer.class.getClassLoader());
		this.dmsId = (Long) in.readValue(Long.class.getClassLoader());
		this.invId = (Long) in.readValue(Long.class.getClassLoader());
	}
	
	/**
	 * The platform locates this field by name when unparcelling, so it must stay public static
	 * final and be named CREATOR.
	 */
	public static final Parcelable.Creator<OnlinepurchaseOrderParamRes> CREATOR = new Parcelable.Creator<OnlinepurchaseOrderParamRes>() {
		@Override
		public OnlinepurchaseOrderParamRes createFromParcel(Parcel source) {
			return new OnlinepurchaseOrderParamRes(
					source);
		}
		
		@Override
		public OnlinepurchaseOrderParamRes[] newArray(int size) {
			return new OnlinepurchaseOrderParamRes[size];
		}
	};
}
