/*
 * Holds the result of matching a prescription's drugs to a pharmacy: hospital, patient and
 * pharmacy ids, a matched flag, and self-pay and insurance totals as text. It also carries URL and
 * transaction data, delivery settings and a list of OnlinePurchaseMatchResultRes entries. It is
 * built either by the all-field public constructor or, when read from a Parcel, by CREATOR through
 * the protected Parcel constructor. writeToParcel and that constructor must handle the seventeen
 * fields in the same order and with the same widths, because the Parcel stores values by position
 * with no field names.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 匹配详情
 */

public class OnlinePurchaseDrugDetailRes implements Parcelable {

    private long hosId;
    private long patId;
    private long dpId;
    private String dpName;
    private boolean isMatched;
    private String drugTotalSelfFee;
    private String drugTotalHealFee;
    private boolean isUrl;
    private String transactionId;
    private String notice;
    private String apiUrl;
    private String matchId;
    private String reminder; //代配送药店：导诊药房（赠送还是加急）

    /**
     * 配送方式
     * <p>
     * 2：顺丰 3：供货商 4：顺丰时效小件 5：顺丰陆运小件 6：邮政小件
     */
    private int expressType;

    private int bizType;

    private String deliveryScope;

    private ArrayList<OnlinePurchaseMatchResultRes> psIds;

    /**
     * Assigns every field directly; the list reference is kept as given, so later changes to the
     * caller's list show through getPsIds.
     */
    public OnlinePurchaseDrugDetailRes(long hosId, long patId, long dpId, String dpName, boolean isMatched, String drugTotalSelfFee, String drugTotalHealFee, boolean isUrl, String transactionId, String notice, String apiUrl, String matchId, String reminder, int expressType, int bizType, String deliveryScope, ArrayList<OnlinePurchaseMatchResultRes> psIds) {
        this.hosId = hosId;
        this.patId = patId;
        this.dpId = dpId;
        this.dpName = dpName;
        this.isMatched = isMatched;
        this.drugTotalSelfFee = drugTotalSelfFee;
        this.drugTotalHealFee = drugTotalHealFee;
        this.isUrl = isUrl;
        this.transactionId = transactionId;
        this.notice = notice;
        this.apiUrl = apiUrl;
        this.matchId = matchId;
        this.reminder = reminder;
        this.expressType = expressType;
        this.bizType = bizType;
        this.deliveryScope = deliveryScope;
        this.psIds = psIds;
    }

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

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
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

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDeliveryScope() {
        return deliveryScope;
    }

    public void setDeliveryScope(String deliveryScope) {
        this.deliveryScope = deliveryScope;
    }

    public ArrayList<OnlinePurchaseMatchResultRes> getPsIds() {
        return psIds;
    }

    public void setPsIds(ArrayList<OnlinePurchaseMatchResultRes> psIds) {
        this.psIds = psIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ids go first as 64-bit longs; the reader must call readLong three times before
        // any string, or every later field shifts.
        dest.writeLong(this.hosId);
        dest.writeLong(this.patId);
        dest.writeLong(this.dpId);
        dest.writeString(this.dpName);
        // The flag is packed as a single byte: true becomes 1, false becomes 0.
        dest.writeByte(this.isMatched ? (byte) 1 : (byte) 0);
        dest.writeString(this.drugTotalSelfFee);
        dest.writeString(this.drugTotalHealFee);
        // Same byte encoding as isMatched, written with the test inverted; the result is still 1
        // for true and 0 for false.
        dest.writeByte(!this.isUrl ? (byte) 0 : (byte) 1);
        dest.writeString(this.transactionId);
        dest.writeString(this.notice);
        dest.writeString(this.apiUrl);
        dest.writeString(this.matchId);
        dest.writeString(this.reminder);
        // expressType and bizType go as 32-bit ints, matching the two readInt calls in the Parcel
        // constructor.
        dest.writeInt(this.expressType);
        dest.writeInt(this.bizType);
        dest.writeString(this.deliveryScope);
        // Writes the match results as a typed list, so the reader rebuilds them with
        // OnlinePurchaseMatchResultRes.CREATOR without class names in the stream; a null list is
        // written with a length of -1 and comes back as null.
        dest.writeTypedList(this.psIds);
    }

    protected OnlinePurchaseDrugDetailRes(Parcel in) {
        this.hosId = in.readLong();
        this.patId = in.readLong();
        this.dpId = in.readLong();
        this.dpName = in.readString();
        // Any nonzero byte counts as true, so a stored 1 restores true and 0 restores false.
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
        // Must stay the last read to mirror writeTypedList being the last write; it uses the
        // element type's CREATOR to rebuild each entry into a new ArrayList.
        this.psIds = in.createTypedArrayList(OnlinePurchaseMatchResultRes.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild instances from a Parcel; newArray only allocates an
     * empty array of the requested size for the framework to fill.
     */
    public static final Creator<OnlinePurchaseDrugDetailRes> CREATOR = new Creator<OnlinePurchaseDrugDetailRes>() {
        @Override
        public OnlinePurchaseDrugDetailRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugDetailRes(source);
        }

        @Override
        public OnlinePurchaseDrugDetailRes[] newArray(int size) {
            return new OnlinePurchaseDrugDetailRes[size];
        }
    };
}
