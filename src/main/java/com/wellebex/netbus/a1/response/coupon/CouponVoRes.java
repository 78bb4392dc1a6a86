/*
 * Holds one coupon's fields and makes them Parcelable, so a coupon can travel inside a Bundle or
 * Intent, as CouponUseableRes does for its two lists. writeToParcel flattens all 31 fields in a
 * fixed sequence, and the protected Parcel constructor reads them back in that same sequence.
 * CREATOR hands incoming parcels to that constructor. Strings go through writeString and
 * readString; the boxed numbers and the Boolean go through writeValue and readValue. Because of
 * this, null survives the round trip for every field. Getters and setters only store and return
 * values, with no checks or conversion.
 */
package com.wellebex.netbus.a1.response.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponVoRes implements Parcelable{
    /**
     * Amounts, counts and flags are boxed types rather than primitives, so an absent value can
     * stay null instead of becoming 0 or false. Callers must null-check before unboxing, for
     * example before comparing getCondAmount() with an order total.
     */
    private Double condAmount;
    private String cpContent;
    private String cpIconUrl;
    private String cpName;
    private String cpNo;
    private String cpUseId;
    /**
     * Times and dates such as this one are kept as raw strings; the class never parses or compares
     * them, so any format check belongs to the caller.
     */
    private String takeTime;
    private String deductType;
    private Double faceAmount;
    private Double discountRate;
    private Integer expireStatus;
    private String useFlag;
    private String useStartDtime;
    private String useEndDtime;
    private String supBizType;
    private Long yunId;

    /**
     * The declaration order of fields has no effect on parceling; only the sequence in
     * writeToParcel and the Parcel constructor matters, and it differs from the order here.
     */
    private String cpBatchId;
    private String cpBatchNo;
    private String remark;
    private String useScopeType;
    private Integer issueTotalNum;
    private Integer dayIssueTotalNum;
    private String takeStartDate;
    private String takeEndDate;
    private String takeStartTime;
    private String takeEndTime;
    private String canRetakeFlag;
    private Double minCondAmount;
    private Double maxCondAmount;
    private Integer useValidityDays;
    /**
     * The field is named isCanUse, but its accessors are getCanUse and setCanUse, so searches for
     * either name find only part of its uses.
     */
    private Boolean isCanUse;

    /**
     * 优惠券编号
     */
    public String getCpNo() {
        return cpNo;
    }

    public void setCpNo(String cpNo) {
        this.cpNo = cpNo;
    }

    /**
     * 优惠券名字
     */
    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    /**
     * 优惠券用户ID
     */
    public String getCpUseId() {
        return cpUseId;
    }

    public void setCpUseId(String cpUseId) {
        this.cpUseId = cpUseId;
    }

    /**
     * 领取时间
     */
    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    /**
     * 扣款方式
     */
    public String getDeductType() {
        return deductType;
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType;
    }

    /**
     * 抵扣金额
     */
    public Double getFaceAmount() {
        return faceAmount;
    }

    public void setFaceAmount(Double faceAmount) {
        this.faceAmount = faceAmount;
    }

    /**
     * 抵扣率
     */
    public Double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * 条件金额
     */
    public Double getCondAmount() {
        return condAmount;
    }

    public void setCondAmount(Double condAmount) {
        this.condAmount = condAmount;
    }

    /**
     * 优惠券内容说明
     */
    public String getCpContent() {
        return cpContent;
    }

    public void setCpContent(String cpContent) {
        this.cpContent = cpContent;
    }

    /**
     * 优惠券图标
     */
    public String getCpIconUrl() {
        return cpIconUrl;
    }

    public void setCpIconUrl(String cpIconUrl) {
        this.cpIconUrl = cpIconUrl;
    }

    /**
     * 过期状态
     */
    public Integer getExpireStatus() {
        return expireStatus;
    }

    public void setExpireStatus(Integer expireStatus) {
        this.expireStatus = expireStatus;
    }

    /**
     * 使用标志
     */
    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    /**
     * 使用开始时间
     */
    public String getUseStartDtime() {
        return useStartDtime;
    }

    public void setUseStartDtime(String useStartDtime) {
        this.useStartDtime = useStartDtime;
    }

    /**
     * 使用结束时间
     */
    public String getUseEndDtime() {
        return useEndDtime;
    }

    public void setUseEndDtime(String useEndDtime) {
        this.useEndDtime = useEndDtime;
    }

    /**
     * 供应业务类型
     */
    public String getSupBizType() {
        return supBizType;
    }

    public void setSupBizType(String supBizType) {
        this.supBizType = supBizType;
    }

    public Long getYunId() {
        return yunId;
    }

    public void setYunId(Long yunId) {
        this.yunId = yunId;
    }

    public String getCpBatchId() {
        return cpBatchId;
    }

    public void setCpBatchId(String cpBatchId) {
        this.cpBatchId = cpBatchId;
    }

    public String getCpBatchNo() {
        return cpBatchNo;
    }

    public void setCpBatchNo(String cpBatchNo) {
        this.cpBatchNo = cpBatchNo;
    }

    public String getUseScopeType() {
        return useScopeType;
    }

    public void setUseScopeType(String useScopeType) {
        this.useScopeType = useScopeType;
    }

    public Integer getIssueTotalNum() {
        return issueTotalNum;
    }

    public void setIssueTotalNum(Integer issueTotalNum) {
        this.issueTotalNum = issueTotalNum;
    }

    public Integer getDayIssueTotalNum() {
        return dayIssueTotalNum;
    }

    public void setDayIssueTotalNum(Integer dayIssueTotalNum) {
        this.dayIssueTotalNum = dayIssueTotalNum;
    }

    public String getTakeStartDate() {
        return takeStartDate;
    }

    public void setTakeStartDate(String takeStartDate) {
        this.takeStartDate = takeStartDate;
    }

    public String getTakeEndDate() {
        return takeEndDate;
    }

    public void setTakeEndDate(String takeEndDate) {
        this.takeEndDate = takeEndDate;
    }

    public String getTakeStartTime() {
        return takeStartTime;
    }

    public void setTakeStartTime(String takeStartTime) {
        this.takeStartTime = takeStartTime;
    }

    public String getTakeEndTime() {
        return takeEndTime;
    }

    public void setTakeEndTime(String takeEndTime) {
        this.takeEndTime = takeEndTime;
    }

    public String getCanRetakeFlag() {
        return canRetakeFlag;
    }

    public void setCanRetakeFlag(String canRetakeFlag) {
        this.canRetakeFlag = canRetakeFlag;
    }

    public Double getMinCondAmount() {
        return minCondAmount;
    }

    public void setMinCondAmount(Double minCondAmount) {
        this.minCondAmount = minCondAmount;
    }

    public Double getMaxCondAmount() {
        return maxCondAmount;
    }

    public void setMaxCondAmount(Double maxCondAmount) {
        this.maxCondAmount = maxCondAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getUseValidityDays() {
        return useValidityDays;
    }

    public void setUseValidityDays(Integer useValidityDays) {
        this.useValidityDays = useValidityDays;
    }

    /**
     * Returns null when unset, so Boolean.TRUE.equals(getCanUse()) gives false in that case
     * instead of throwing on unboxing.
     */
    public Boolean getCanUse() {
        return isCanUse;
    }

    public void setCanUse(Boolean canUse) {
        isCanUse = canUse;
    }

    /**
     * The no-argument constructor leaves every field null, to be filled through the setters.
     */
    public CouponVoRes() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which lets a null Long be written and
        // later read back as null; writeString accepts null the same way.
        dest.writeValue(this.yunId);
        dest.writeString(this.cpBatchId);
        dest.writeString(this.cpBatchNo);
        dest.writeString(this.cpNo);
        dest.writeString(this.cpName);
        dest.writeString(this.useScopeType);
        dest.writeString(this.cpUseId);
        dest.writeString(this.takeTime);
        dest.writeString(this.deductType);
        dest.writeValue(this.faceAmount);
        dest.writeValue(this.discountRate);
        dest.writeValue(this.condAmount);
        dest.writeValue(this.minCondAmount);
        dest.writeValue(this.maxCondAmount);
        dest.writeString(this.cpContent);
        dest.writeString(this.cpIconUrl);
        // The Integer counts also go through writeValue, so a missing count stays null rather than
        // being sent as 0.
        dest.writeValue(this.issueTotalNum);
        dest.writeValue(this.dayIssueTotalNum);
        dest.writeValue(this.expireStatus);
        dest.writeString(this.useFlag);
        dest.writeString(this.useStartDtime);
        dest.writeString(this.useEndDtime);
        dest.writeString(this.takeStartDate);
        dest.writeString(this.takeEndDate);
        dest.writeString(this.takeStartTime);
        dest.writeString(this.takeEndTime);
        dest.writeString(this.canRetakeFlag);
        dest.writeString(this.supBizType);
        dest.writeString(this.remark);
        dest.writeValue(this.useValidityDays);
        // This is the last entry; a new field must be added at the same position here and in the
        // Parcel constructor, or every later read shifts.
        dest.writeValue(this.isCanUse);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, since a Parcel carries no field
     * names. Swapping two string reads silently swaps their values: reading cpNo before cpBatchNo
     * would put the batch number into cpNo.
     */
    protected CouponVoRes(Parcel in) {
        this.yunId = (Long) in.readValue(Long.class.getClassLoader());
        this.cpBatchId = in.readString();
        this.cpBatchNo = in.readString();
        this.cpNo = in.readString();
        this.cpName = in.readString();
        this.useScopeType = in.readString();
        this.cpUseId = in.readString();
        this.takeTime = in.readString();
        this.deductType = in.readString();
        // readValue returns Object, so each cast must name the same boxed type that was written; a
        // mismatch fails with a ClassCastException at this cast.
        this.faceAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.discountRate = (Double) in.readValue(Double.class.getClassLoader());
        this.condAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.minCondAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.maxCondAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.cpContent = in.readString();
        this.cpIconUrl = in.readString();
        this.issueTotalNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayIssueTotalNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expireStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.useFlag = in.readString();
        this.useStartDtime = in.readString();
        this.useEndDtime = in.readString();
        this.takeStartDate = in.readString();
        this.takeEndDate = in.readString();
        this.takeStartTime = in.readString();
        this.takeEndTime = in.readString();
        this.canRetakeFlag = in.readString();
        this.supBizType = in.readString();
        this.remark = in.readString();
        this.useValidityDays = (Integer) in.readValue(Integer.class.getClassLoader());
        // Matches the final writeValue of isCanUse, which closes the sequence of 31 entries.
        this.isCanUse = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Parcelable needs to rebuild a coupon. It is used directly and
     * through createTypedArrayList in CouponUseableRes.
     */
    public static final Creator<CouponVoRes> CREATOR = new Creator<CouponVoRes>() {
        @Override
        public CouponVoRes createFromParcel(Parcel source) {
            return new CouponVoRes(source);
        }

        @Override
        public CouponVoRes[] newArray(int size) {
            // Only allocates an array of the given size, filled with nulls; the caller fills in
            // the elements.
            return new CouponVoRes[size];
        }
    };
}
