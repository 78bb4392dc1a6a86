/*
 * Represents an order summary as a Parcelable: a boxed order number and id, several display names,
 * two fees, a delivery status text, a patient name and a creation time, all kept as strings.
 * writeToParcel and the protected constructor mirror each other field by field. The two Longs use
 * writeValue/readValue so that null survives, and the eight strings use writeString/readString,
 * which also carry null. The CREATOR gives the platform its entry point back into the protected
 * constructor.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinepurchaseOltOpmOrderVORes implements Parcelable {
	
	/**
	 * Boxed Long, so a missing order number is null rather than 0.
	 */
	private Long	orderNo;
	private Long	dpId;
	private String	dpName;
	private String	docName;
	private String	deptName;
	/**
	 * Fee values are text and are not parsed or summed here.
	 */
	private String	totalFee;
	private String	deliveryFee;
	private String	deliveryStatusDesc;
	private String	patName;
	/**
	 * Kept as a string, so no date parsing or time zone handling happens in this class.
	 */
	private String	createTime;
	
	public Long getOrderNo() {
		return orderNo;
	}
	
	public void setOrderNo(Long orderNo) {
		this.orderNo = orderNo;
	}
	
	public Long getDpId() {
		return dpId;
	}
	
	public void setDpId(Long dpId) {
		this.dpId = dpId;
	}
	
	public String getDpName() {
		return dpName;
	}
	
	public void setDpName(String dpName) {
		this.dpName = dpName;
	}
	
	public String getDocName() {
		return docName;
	}
	
	public void setDocName(String docName) {
		this.docName = docName;
	}
	
	public String getDeptName() {
		return deptName;
	}
	
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public String getTotalFee() {
		return totalFee;
	}
	
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	
	public String getDeliveryFee() {
		return deliveryFee;
	}
	
	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	
	public String getDeliveryStatusDesc() {
		return deliveryStatusDesc;
	}
	
	public void setDeliveryStatusDesc(String deliveryStatusDesc) {
		this.deliveryStatusDesc = deliveryStatusDesc;
	}
	
	public String getPatName() {
		return patName;
	}
	
	public void setPatName(String patName) {
		this.patName = patName;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.orderNo);
		dest.writeValue(this.dpId);
		dest.writeString(this.dpName);
		dest.writeString(this.docName);
		dest.writeString(this.deptName);
		dest.writeString(this.totalFee);
		dest.writeString(this.deliveryFee);
		dest.writeString(this.deliveryStatusDesc);
		dest.writeString(this.patName);
		dest.writeString(this.createTime);
	}
	
	public OnlinepurchaseOltOpmOrderVORes() {
	}
	
	protected OnlinepurchaseOltOpmOrderVORes(Parcel in) {
		this.orderNo = (Long) in.readValue(Long.class.getClassLoader());
		this.dpId = (Long) in.readValue(Long.class.getClassLoader());
		this.dpName = in.readString();
		this.docName = in.readString();
		this.deptName = in.readString();
		this.totalFee = in.readString();
		this.deliveryFee = in.readString();
		this.deliveryStatusDesc = in.readString();
		this.patName = in.readString();
		this.createTime = in.readString();
	}
	
	/**
	 * The platform looks up this field by name to unparcel the type, so its name and modifiers
	 * must stay as they are.
	 */
	public static final Parcelable.Creator<OnlinepurchaseOltOpmOrderVORes> CREATOR = new Parcelable.Creator<OnlinepurchaseOltOpmOrderVORes>() {
		@Override
		public OnlinepurchaseOltOpmOrderVORes createFromParcel(Parcel source) {
			return new OnlinepurchaseOltOpmOrderVORes(
					source);
		}
		
		@Override
		public OnlinepurchaseOltOpmOrderVORes[] newArray(int size) {
			return new OnlinepurchaseOltOpmOrderVORes[size];
		}
	};
}
