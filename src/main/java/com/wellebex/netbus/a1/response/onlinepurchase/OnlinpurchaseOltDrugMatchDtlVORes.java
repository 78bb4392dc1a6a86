/*
 * Describes one matched drug line as a Parcelable: names and code, a boxed dismounting flag, a
 * boxed amount, price and sum as text, manufacturer, photo reference, spec, dose, units, two match
 * ids and a boxed prescription id. writeToParcel writes the fifteen fields in a fixed order that
 * mixes writeString and writeValue, and the protected constructor reads them back in that same
 * order with the matching calls. A String read where a value was written, or the reverse, shifts
 * every later field. The CREATOR, the platform's route back into the constructor, is reached
 * through the Creator type inherited from Parcelable.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinpurchaseOltDrugMatchDtlVORes implements Parcelable {
	
	private String	drugName;
	private String	drugCode;
	/**
	 * Boxed Integer, so null means unknown rather than 0.
	 */
	private Integer	dismounting;
	private String	drugTradeName;
	/**
	 * amount is a boxed Long while price and sum are strings, so no arithmetic links them in this
	 * class.
	 */
	private Long	amount;
	private String	price;
	private String	manufacturer;
	private String	drugPhoto;
	private String	sum;
	private String	drugSpec;
	private String	drugDose;
	private String	matchDtlId;
	private String	units;
	private String	matchId;
	/**
	 * Boxed Long, written last with writeValue so that null survives.
	 */
	private Long	pscriptId;
	
	public String getDrugName() {
		return drugName;
	}
	
	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}
	
	public String getDrugCode() {
		return drugCode;
	}
	
	public void setDrugCode(String drugCode) {
		this.drugCode = drugCode;
	}
	
	public Integer getDismounting() {
		return dismounting;
	}
	
	public void setDismounting(Integer dismounting) {
		this.dismounting = dismounting;
	}
	
	public String getDrugTradeName() {
		return drugTradeName;
	}
	
	public void setDrugTradeName(String drugTradeName) {
		this.drugTradeName = drugTradeName;
	}
	
	public Long getAmount() {
		return amount;
	}
	
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getManufacturer() {
		return manufacturer;
	}
	
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public String getDrugPhoto() {
		return drugPhoto;
	}
	
	public void setDrugPhoto(String drugPhoto) {
		this.drugPhoto = drugPhoto;
	}
	
	public String getSum() {
		return sum;
	}
	
	public void setSum(String sum) {
		this.sum = sum;
	}
	
	public String getDrugSpec() {
		return drugSpec;
	}
	
	public void setDrugSpec(String drugSpec) {
		this.drugSpec = drugSpec;
	}
	
	public String getDrugDose() {
		return drugDose;
	}
	
	public void setDrugDose(String drugDose) {
		this.drugDose = drugDose;
	}
	
	public String getMatchDtlId() {
		return matchDtlId;
	}
	
	public void setMatchDtlId(String matchDtlId) {
		this.matchDtlId = matchDtlId;
	}
	
	public String getUnits() {
		return units;
	}
	
	public void setUnits(String units) {
		this.units = units;
	}
	
	public String getMatchId() {
		return matchId;
	}
	
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	
	public Long getPscriptId() {
		return pscriptId;
	}
	
	public void setPscriptId(Long pscriptId) {
		this.pscriptId = pscriptId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Positions 3, 5 and 15 use writeValue for the boxed fields, and the constructor must use
		// readValue at the same positions.
		dest.writeString(this.drugName);
		dest.writeString(this.drugCode);
		dest.writeValue(this.dismounting);
		dest.writeString(this.drugTradeName);
		dest.writeValue(this.amount);
		dest.writeString(this.price);
		dest.writeString(this.manufacturer);
		dest.writeString(this.drugPhoto);
		dest.writeString(this.sum);
		dest.writeString(this.drugSpec);
		dest.writeString(this.drugDose);
		dest.writeString(this.matchDtlId);
		dest.writeString(this.units);
		dest.writeString(this.matchId);
		dest.writeValue(this.pscriptId);
	}
	
	public OnlinpurchaseOltDrugMatchDtlVORes() {
	}
	
	
	protected OnlinpurchaseOltDrugMatchDtlVORes(Parcel in) {
		// readString yields null wherever writeString wrote null, so any of these strings can be
		// null after unparcelling.
		this.drugName = in.readString();
		this.drugCode = in.readString();
		this.dismounting = (Integer) in.readValue(Integer.class.getClassLoader());
		this.drugTradeName = in.readString();
		this.amount = (Long) in.readValue(Long.class.getClassLoader());
		this.price = in.readString();
		this.manufacturer = in.readString();
		this.drugPhoto = in.readString();
		this.sum = in.readString();
		this.drugSpec = in.readString();
		this.drugDose = in.readString();
		this.matchDtlId = in.readString();
		this.units = in.readString();
		this.matchId = in.readString();
		this.pscriptId = (Long) in.readValue(Long.class.getClassLoader());
	}
	
	/**
	 * The bare name Creator resolves to Parcelable.Creator because the class implements Parcelable
	 * and inherits its member types.
	 */
	public static final Creator<OnlinpurchaseOltDrugMatchDtlVORes> CREATOR = new Creator<OnlinpurchaseOltDrugMatchDtlVORes>() {
		@Override
		public OnlinpurchaseOltDrugMatchDtlVORes createFromParcel(Parcel source) {
			return new OnlinpurchaseOltDrugMatchDtlVORes(
					source);
		}
		
		@Override
		public OnlinpurchaseOltDrugMatchDtlVORes[] newArray(int size) {
			// Returns an array of nulls of the requested size; the platform fills it in.
			return new OnlinpurchaseOltDrugMatchDtlVORes[size];
		}
	};
}
