/*
 * Holds a drug-purchase response as a Parcelable: a match flag and failure reason, two boxed ids,
 * three contact strings, two fee amounts kept as text, a reminder, and two typed lists. Everything
 * crosses a Parcel through writeToParcel and the protected constructor, which must visit the
 * twelve fields in exactly the same order. Boxed numbers go through writeValue/readValue so that
 * null stays null. The two lists come last, and each element type's own CREATOR rebuilds it.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OnlinepurchaseDrugPartRes implements Parcelable {
	
	/**
	 * Boxed Integer, so an absent value stays null instead of becoming 0.
	 */
	private Integer										allMatchFlag;
	private String										failedReason;
	private Long										hosId;
	private Long										docId;
	private String										qq;
	private String										wx;
	private String										hotline;
	/**
	 * Fees are stored as strings and never parsed here, so their format is whatever the sender
	 * supplied.
	 */
	private String										totalHealFee;
	private String										totalSelfFee;
	private String										reminder;
	private ArrayList<OnlinePurchaseDeliveryScopeRes>	deliveryScopes;
	/**
	 * Unlike the other fields this is protected, so subclasses and classes in this package can
	 * reach it without the accessor.
	 */
	protected ArrayList<OnlinePurchaseOltDrugMatchRes>	matchInfos;
	
	public Integer getAllMatchFlag() {
		return allMatchFlag;
	}
	
	public void setAllMatchFlag(Integer allMatchFlag) {
		this.allMatchFlag = allMatchFlag;
	}
	
	public String getFailedReason() {
		return failedReason;
	}
	
	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}
	
	public Long getHosId() {
		return hosId;
	}
	
	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}
	
	public Long getDocId() {
		return docId;
	}
	
	public void setDocId(Long docId) {
		this.docId = docId;
	}
	
	public String getQq() {
		return qq;
	}
	
	public void setQq(String qq) {
		this.qq = qq;
	}
	
	public String getWx() {
		return wx;
	}
	
	public void setWx(String wx) {
		this.wx = wx;
	}
	
	public String getHotline() {
		return hotline;
	}
	
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	
	public String getTotalHealFee() {
		return totalHealFee;
	}
	
	public void setTotalHealFee(String totalHealFee) {
		this.totalHealFee = totalHealFee;
	}
	
	public String getTotalSelfFee() {
		return totalSelfFee;
	}
	
	public void setTotalSelfFee(String totalSelfFee) {
		this.totalSelfFee = totalSelfFee;
	}
	
	public String getReminder() {
		return reminder;
	}
	
	public void setReminder(String reminder) {
		this.reminder = reminder;
	}
	
	public ArrayList<OnlinePurchaseDeliveryScopeRes> getDeliveryScopes() {
		return deliveryScopes;
	}
	
	public void setDeliveryScopes(ArrayList<OnlinePurchaseDeliveryScopeRes> deliveryScopes) {
		this.deliveryScopes = deliveryScopes;
	}
	
	public ArrayList<OnlinePurchaseOltDrugMatchRes> getMatchInfos() {
		return matchInfos;
	}
	
	public void setMatchInfos(ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos) {
		this.matchInfos = matchInfos;
	}
	
	public OnlinepurchaseDrugPartRes() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.allMatchFlag);
		dest.writeString(this.failedReason);
		dest.writeValue(this.hosId);
		dest.writeValue(this.docId);
		dest.writeString(this.qq);
		dest.writeString(this.wx);
		dest.writeString(this.hotline);
		dest.writeString(this.totalHealFee);
		dest.writeString(this.totalSelfFee);
		dest.writeString(this.reminder);
		// If the two lists were swapped here but not in the constructor, each CREATOR would parse
		// the other list's bytes.
		dest.writeTypedList(this.deliveryScopes);
		dest.writeTypedList(this.matchInfos);
	}
	
	protected OnlinepurchaseDrugPartRes(Parcel in) {
		this.allMatchFlag = (Integer) in.readValue(Integer.class.getClassLoader());
		this.failedReason = in.readString();
		// The cast works only because writeValue wrote a Long at this position; a change of type
		// on one side alone throws ClassCastException.
		this.hosId = (Long) in.readValue(Long.class.getClassLoader());
		this.docId = (Long) in.readValue(Long.class.getClassLoader());
		this.qq = in.readString();
		this.wx = in.readString();
		this.hotline = in.readString();
		this.totalHealFee = in.readString();
		this.totalSelfFee = in.readString();
		this.reminder = in.readString();
		// A null list written by writeTypedList comes back as null here, so callers must check
		// before iterating.
		this.deliveryScopes = in.createTypedArrayList(OnlinePurchaseDeliveryScopeRes.CREATOR);
		this.matchInfos = in.createTypedArrayList(OnlinePurchaseOltDrugMatchRes.CREATOR);
	}
	
	/**
	 * The platform finds this static field by name when it unparcels the type, so it must stay
	 * public static final and be named CREATOR.
	 */
	public static final Parcelable.Creator<OnlinepurchaseDrugPartRes> CREATOR = new Parcelable.Creator<OnlinepurchaseDrugPartRes>() {
		@Override
		public OnlinepurchaseDrugPartRes createFromParcel(Parcel source) {
			return new OnlinepurchaseDrugPartRes(
					source);
		}
		
		@Override
		public OnlinepurchaseDrugPartRes[] newArray(int size) {
			return new OnlinepurchaseDrugPartRes[size];
		}
	};
}
