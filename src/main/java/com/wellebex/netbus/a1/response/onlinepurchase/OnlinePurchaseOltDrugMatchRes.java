/*
 * Describes the result of matching a prescription to a delivery provider. It holds the fees, the
 * delivery mode, the jump details, the per-prescription results in psIds, the provider and its
 * stores, and a view expand flag. It is passed between Android components as a Parcelable, so
 * writeToParcel and the protected Parcel constructor must handle all 23 fields in the same order
 * with matching write and read calls. The nested lists reuse the CREATOR of
 * OnlinePurchaseMatchResultRes and OnlinePurchaseDrugStore, and the provider is read with the
 * class loader of OnlinePurchaseProviderVoRes.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OnlinePurchaseOltDrugMatchRes  implements Parcelable {

    /**
     * 医院主键ID
     */
    protected long hosId;
    /**
     * 患者主键ID
     */
    private long patId;
    /**
     * 配送商主键ID
     */
    private Long dpId;
    /**
     * 配送商名称
     */
    protected String dpName;
    /**
     * 是否匹配到有能力配送的配送商
     */
    private boolean isMatched;
    /**
     * 药品信息--自费总金额（元）
     */
    protected String drugTotalSelfFee;
    /**
     * 药品信息--总医保支付费用（元）
     */
    protected String drugTotalHealFee;
    /**
     * 是否支持院外购药跳转
     */
    private boolean isUrl;
    /**
     * 交易流水号 院外购药跳转必须
     */
    private String transactionId;
    /**
     * 值=isUrl为true时配送商传给用户的话
     */
    protected String notice;
    /**
     * 值=isUrl为true时医院传给用户的话
     */
    protected String apiUrl;
    /**
     * 配送编号
     */
    protected String matchId;
    /**
     * 医嘱
     */
    protected String reminder;
    /**
     * 配送方式
     * 0：无需配送
     * 1：支持配送，自取（线下）
     * 2：支持配送，自取（线上）
     * 3：支持配送，配送上门
     */
    protected int expressType;
    /**
     * 配送类型
     * 0：快递
     * 1：同城配送
     */
    protected int bizType;
    /**
     * 配送范围（同城配送上图、上货等特殊要求）
     */
    private String deliveryScope;
    /**
     * 处方主键ID集合
     * onlinePurchaseMatchResultRes
     */
    protected ArrayList<OnlinePurchaseMatchResultRes> psIds;
    /**
     * 配送方
     * onlinePurchaseProviderVoRes
     */
    protected OnlinePurchaseProviderVoRes provider;
    /**
     * 门店列表
     */
    protected List<OnlinePurchaseDrugStore> drugStores;
    /**
     * 温馨提示
     */
    protected String tips;
    /**
     * 是否APP模块跳转
     */
    protected boolean isFromChat;
    /**
     * 发票主键id
     */
    private Long invId;
    /**
     * 是否展开状态
     */
    private boolean isExpand;

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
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

    public boolean isMatched() {
        return isMatched;
    }

    public void setMatched(boolean matched) {
        isMatched = matched;
    }

    public String getDrugTotalSelfFee() {
        return drugTotalSelfFee;
    }

    public void setDrugTotalSelfFee(String drugTotalSelfFee) {
        this.drugTotalSelfFee = drugTotalSelfFee;
    }

    public String getDrugTotalHealFee() {
        return drugTotalHealFee;
    }

    public void setDrugTotalHealFee(String drugTotalHealFee) {
        this.drugTotalHealFee = drugTotalHealFee;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public void setUrl(boolean url) {
        isUrl = url;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public int getExpressType() {
        return expressType;
    }

    /**
     * Stores any int as given; nothing here keeps it within the codes listed on the field.
     */
    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * Like expressType, any int is accepted and parcelled unchanged.
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDeliveryScope() {
        return deliveryScope;
    }

    public void setDeliveryScope(String deliveryScope) {
        this.deliveryScope = deliveryScope;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in this object and in what
     * writeToParcel later sends.
     */
    public ArrayList<OnlinePurchaseMatchResultRes> getPsIds() {
        return psIds;
    }

    public void setPsIds(ArrayList<OnlinePurchaseMatchResultRes> psIds) {
        this.psIds = psIds;
    }

    public OnlinePurchaseProviderVoRes getProvider() {
        return provider;
    }

    public void setProvider(OnlinePurchaseProviderVoRes provider) {
        this.provider = provider;
    }

    /**
     * Declared as a List, but after unparcelling it holds the ArrayList built by
     * createTypedArrayList, or null if null was written.
     */
    public List<OnlinePurchaseDrugStore> getDrugStores() {
        return drugStores;
    }

    public void setDrugStores(List<OnlinePurchaseDrugStore> drugStores) {
        this.drugStores = drugStores;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isFromChat() {
        return isFromChat;
    }

    public void setFromChat(boolean fromChat) {
        isFromChat = fromChat;
    }

    public Long getInvId() {
        return invId;
    }

    public void setInvId(Long invId) {
        this.invId = invId;
    }

    /**
     * A view-state flag kept alongside the server data. It is parcelled too, so a row that is
     * expanded stays expanded after the object is passed on.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Leaves every field at its default. The primitive ids become 0, the booleans false, and dpId,
     * invId, the strings and the lists null.
     */
    public OnlinePurchaseOltDrugMatchRes() {
    }

    /**
     * 0 declares that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout and must match the constructor step for step.
        // For example, swapping the two fee strings here but not there would silently exchange
        // their values.
        dest.writeLong(this.hosId);
        dest.writeLong(this.patId);
        // dpId is a Long that may be null. writeValue stores a type tag so that null survives,
        // whereas writeLong would fail on unboxing.
        dest.writeValue(this.dpId);
        dest.writeString(this.dpName);
        // Each boolean goes as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isMatched ? (byte) 1 : (byte) 0);
        dest.writeString(this.drugTotalSelfFee);
        dest.writeString(this.drugTotalHealFee);
        dest.writeByte(this.isUrl ? (byte) 1 : (byte) 0);
        dest.writeString(this.transactionId);
        dest.writeString(this.notice);
        dest.writeString(this.apiUrl);
        dest.writeString(this.matchId);
        dest.writeString(this.reminder);
        dest.writeInt(this.expressType);
        dest.writeInt(this.bizType);
        dest.writeString(this.deliveryScope);
        // Each psIds element is written through its own writeToParcel. A null list is written as a
        // marker and read back as null.
        dest.writeTypedList(this.psIds);
        // provider is written together with its class name, so readParcelable can rebuild it;
        // flags are passed through unchanged.
        dest.writeParcelable(this.provider, flags);
        dest.writeTypedList(this.drugStores);
        dest.writeString(this.tips);
        dest.writeByte(this.isFromChat ? (byte) 1 : (byte) 0);
        dest.writeValue(this.invId);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    protected OnlinePurchaseOltDrugMatchRes(Parcel in) {
        this.hosId = in.readLong();
        this.patId = in.readLong();
        // The cast relies on writeValue having stored a Long or null at this position. A
        // misaligned read would throw ClassCastException here.
        this.dpId = (Long) in.readValue(Long.class.getClassLoader());
        this.dpName = in.readString();
        this.isMatched = in.readByte() != 0;
        this.drugTotalSelfFee = in.readString();
        this.drugTotalHealFee = in.readString();
        this.isUrl = in.readByte() != 0;
        this.transactionId = in.readString();
        this.notice = in.readString();
        this.apiUrl = in.readString();
        this.matchId = in.readString();
        this.reminder = in.readString();
        this.expressType = in.readInt();
        this.bizType = in.readInt();
        this.deliveryScope = in.readString();
        // Rebuilds each element with OnlinePurchaseMatchResultRes.CREATOR, so that class's field
        // order governs this part of the stream.
        this.psIds = in.createTypedArrayList(OnlinePurchaseMatchResultRes.CREATOR);
        // The class loader lets readParcelable find the CREATOR of the class named in the stream.
        this.provider = in.readParcelable(OnlinePurchaseProviderVoRes.class.getClassLoader());
        this.drugStores = in.createTypedArrayList(OnlinePurchaseDrugStore.CREATOR);
        this.tips = in.readString();
        this.isFromChat = in.readByte() != 0;
        this.invId = (Long) in.readValue(Long.class.getClassLoader());
        this.isExpand = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling. newArray returns
     * an array of nulls of the given size.
     */
    public static final Creator<OnlinePurchaseOltDrugMatchRes> CREATOR = new Creator<OnlinePurchaseOltDrugMatchRes>() {
        @Override
        public OnlinePurchaseOltDrugMatchRes createFromParcel(Parcel source) {
            return new OnlinePurchaseOltDrugMatchRes(source);
        }

        @Override
        public OnlinePurchaseOltDrugMatchRes[] newArray(int size) {
            return new OnlinePurchaseOltDrugMatchRes[size];
        }
    };
}
