/*
 * Describes one drug line in an order: names, quantity, prescription link, price and total as
 * text, maker, photo, spec, dose, code, match id, units, similarity score, usage text and a
 * split-sale flag. Numeric fields are boxed types, so a missing value stays null. writeToParcel
 * and the Parcel constructor carry that null across by using writeValue/readValue for those fields
 * and writeString/readString for the text. Both methods walk all sixteen fields in declaration
 * order and must keep matching each other. OnlinePurchaseDrugOrderRes relies on CREATOR to rebuild
 * lists of these.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 药品信息
 */

public class OnlinePurchaseDrugInfoRes implements Parcelable {

    /**
     * 药品名称
     */
    private String drugName;

    /**
     * 商品名
     */
    private String drugTradeName;

    /**
     * 药品数量
     */
    private Long amount;

    /**
     *  处方开药事件id
     */
    private Long pscriptId;

    /**
     * 价格
     */
    private String price;

    /**
     * 药品生产厂商
     * */
    private String manufacturer;

    /**
     * 药品图片
     */
    private String drugPhoto;


    /**
     * 总价
     */
    private String sum;


    /**
     * 规格
     */
    private String drugSpec;


    /**
     * 剂量单位
     */
    private String drugDose;

    /**
     * 药品代码
     */
    private String drugCode;

    /**
     * 被匹配家庭医生处方中的药品id
     */
    private Long matchDtlId;
    /**
     * 药品单位(体现包装)
     */
    private String units;

    /**
     * 相似度评分
     */
    private Double score;

    /***
     * 用法/用量名称
     */
    private String usageDesc;

    /**
     * 拆零标识
     *
     * 0：是
     * 1：否
     */
    private Integer dismounting;


    /**
     * Returns the boxed flag, which may be null; unboxing it into an int without a check would
     * throw.
     */
    public Integer getDismounting() {
        return dismounting;
    }

    public void setDismounting(Integer dismounting) {
        this.dismounting = dismounting;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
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

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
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

    public Long getMatchDtlId() {
        return matchDtlId;
    }

    public void setMatchDtlId(Long matchDtlId) {
        this.matchDtlId = matchDtlId;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drugName);
        dest.writeString(this.drugTradeName);
        // writeValue stores a type tag before the value, so a null amount is written as a null
        // marker instead of throwing as writeLong would on unboxing.
        dest.writeValue(this.amount);
        dest.writeValue(this.pscriptId);
        dest.writeString(this.price);
        dest.writeString(this.manufacturer);
        dest.writeString(this.drugPhoto);
        dest.writeString(this.sum);
        dest.writeString(this.drugSpec);
        dest.writeString(this.drugDose);
        dest.writeString(this.drugCode);
        dest.writeValue(this.matchDtlId);
        dest.writeString(this.units);
        dest.writeValue(this.score);
        dest.writeString(this.usageDesc);
        dest.writeValue(this.dismounting);
    }

    /**
     * Leaves every field null until a setter is called.
     */
    public OnlinePurchaseDrugInfoRes() {
    }

    protected OnlinePurchaseDrugInfoRes(Parcel in) {
        this.drugName = in.readString();
        this.drugTradeName = in.readString();
        // readValue returns Object, so each boxed read is cast back to its type; the class loader
        // argument is the one readValue uses to resolve the stored value, and a null written
        // earlier comes back as null.
        this.amount = (Long) in.readValue(Long.class.getClassLoader());
        this.pscriptId = (Long) in.readValue(Long.class.getClassLoader());
        this.price = in.readString();
        this.manufacturer = in.readString();
        this.drugPhoto = in.readString();
        this.sum = in.readString();
        this.drugSpec = in.readString();
        this.drugDose = in.readString();
        this.drugCode = in.readString();
        this.matchDtlId = (Long) in.readValue(Long.class.getClassLoader());
        this.units = in.readString();
        // score is a Double and must be cast to Double, not Long; a mismatched cast here fails at
        // runtime with ClassCastException.
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.usageDesc = in.readString();
        // dismounting is the final read, matching the final writeValue; adding a field means
        // appending it at the same position in both methods.
        this.dismounting = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by Parcel.createTypedArrayList in OnlinePurchaseDrugOrderRes to rebuild each drug
     * entry; newArray just allocates an array of the given size.
     */
    public static final Parcelable.Creator<OnlinePurchaseDrugInfoRes> CREATOR = new Parcelable.Creator<OnlinePurchaseDrugInfoRes>() {
        @Override
        public OnlinePurchaseDrugInfoRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugInfoRes(source);
        }

        @Override
        public OnlinePurchaseDrugInfoRes[] newArray(int size) {
            return new OnlinePurchaseDrugInfoRes[size];
        }
    };
}
