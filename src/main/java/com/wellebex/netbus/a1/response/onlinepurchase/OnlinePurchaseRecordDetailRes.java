/*
 * Holds the detail of one online drug purchase order as an Android Parcelable, adding order
 * numbers, fees, delivery and express fields, and nested store, invoice, provider and match
 * objects to the delivery-match data it inherits. Serialization is layered. writeToParcel first
 * lets the parent write its own fields, then appends this class's fields in a fixed order. The
 * Parcel constructor reads them back in exactly that order once super(in) has consumed the
 * parent's share. Adding, removing or reordering a field needs the same change on both sides, or
 * every later value lands in the wrong field.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Inherits canDelivery, address, delivery and deliveryItems. Because the parent is also
 * Parcelable, both writeToParcel and the Parcel constructor here must chain to the parent, or the
 * parent's fields are dropped and this class's reads start at the wrong position.
 */
public class OnlinePurchaseRecordDetailRes extends OnlinePurchaseShopDrugMatchRes implements Parcelable {
    /**
     * 	平台订单号 dpOrderNo
     */
    private String dpOrderNo;
    /**
     *  HIS流水号 orderNo
     */
    private Long orderNo;
    /**
     * 	电子处方单号  matchId
     */
    private String matchId;
    /**
     * 	营养支助服务电话  hotline
     */
    private String hotline;
    /**
     * 	下单时间  createTime
     */
    private String createTime;
    /**
     * 	总金额  totalFee
     */
    private double totalFee;
    /**
     * 	优惠金额   couponFee
     */
    private double couponFee;
    /**
     * 	医生id docId
     */
    private Long docId;
    /**
     * 	配送状态  deliveryStatus
     */
    private Integer deliveryStatus;
    /**
     *  配送状态描述 deliveryStatusDesc
     */
    private String deliveryStatusDesc;
    /**
     * 	是否需要医保结算 needInsurance
     */
    private Integer needInsurance;
    /**
     *  快递单号 expressNo
     */
    private String expressNo;
    /**
     *  快递名称 expressName
     */
    private String expressName;
    /**
     * 	就诊Id consId
     */
    private Long consId;
    /**
     * 	支付方式  payMode
     */
    private Integer payMode;
    /**
     *  药店信息  drugStore
     */
    private OnlinePurchaseDrugStore drugStore;
    /**
     * 	送货发票信息 invoiceInfo
     */
    private OnlinePurchaseInvoiceVo invoiceInfo;
    /**
     * 	购药方式信息 provider
     */
    private OnlinePurchaseProviderRes provider;
    /**
     * 	处方匹配信息 match
     */
    private OnlinePurchaseOltDrugMatchRes match;


    public String getDpOrderNo() {
        return dpOrderNo;
    }

    public void setDpOrderNo(String dpOrderNo) {
        this.dpOrderNo = dpOrderNo;
    }

    /**
     * orderNo is a boxed Long and may be null, so callers that unbox it must check for null first.
     */
    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * totalFee and couponFee are primitive doubles, so an unset fee reads as 0.0 rather than null,
     * and both travel as raw doubles in the parcel.
     */
    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(double couponFee) {
        this.couponFee = couponFee;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public OnlinePurchaseOltDrugMatchRes getMatch() {
        return match;
    }

    public void setMatch(OnlinePurchaseOltDrugMatchRes match) {
        this.match = match;
    }

    public OnlinePurchaseProviderRes getProvider() {
        return provider;
    }

    public void setProvider(OnlinePurchaseProviderRes provider) {
        this.provider = provider;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    /**
     * Boxed and possibly null, so comparing it with an int literal unboxes it and throws
     * NullPointerException when the status is absent.
     */
    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryStatusDesc() {
        return deliveryStatusDesc;
    }

    public void setDeliveryStatusDesc(String deliveryStatusDesc) {
        this.deliveryStatusDesc = deliveryStatusDesc;
    }

    public Integer getNeedInsurance() {
        return needInsurance;
    }

    public void setNeedInsurance(Integer needInsurance) {
        this.needInsurance = needInsurance;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public Integer getPayMode() {
        return payMode;
    }

    public void setPayMode(Integer payMode) {
        this.payMode = payMode;
    }

    public OnlinePurchaseDrugStore getDrugStore() {
        return drugStore;
    }

    public void setDrugStore(OnlinePurchaseDrugStore drugStore) {
        this.drugStore = drugStore;
    }

    public OnlinePurchaseInvoiceVo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(OnlinePurchaseInvoiceVo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag this
     * method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first: the Parcel constructor calls super(in) before anything else, so the
        // parent's four fields have to lead the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.dpOrderNo);
        // writeValue is used for the boxed Long and Integer fields because it writes a type tag
        // before the value, which lets null round-trip; writeLong would throw on a null through
        // unboxing.
        dest.writeValue(this.orderNo);
        dest.writeString(this.hotline);
        dest.writeString(this.createTime);
        dest.writeDouble(this.totalFee);
        dest.writeDouble(this.couponFee);
        // The parcel order differs from the declaration order, for example matchId, match and
        // provider come before docId; only this sequence and the Parcel constructor's have to
        // agree.
        dest.writeString(this.matchId);
        // writeParcelable records the nested object's class name before its contents, or a null
        // marker, so a null nested object is allowed; the same flags are passed down unchanged.
        dest.writeParcelable(this.match, flags);
        dest.writeParcelable(this.provider, flags);
        dest.writeValue(this.docId);
        dest.writeValue(this.deliveryStatus);
        dest.writeString(this.deliveryStatusDesc);
        dest.writeValue(this.needInsurance);
        dest.writeString(this.expressNo);
        dest.writeString(this.expressName);
        dest.writeValue(this.consId);
        dest.writeValue(this.payMode);
        dest.writeParcelable(this.drugStore, flags);
        dest.writeParcelable(this.invoiceInfo, flags);
    }

    /**
     * No-argument constructor: object fields stay null and both fees stay 0.0 until the setters
     * fill them.
     */
    public OnlinePurchaseRecordDetailRes() {
    }

    /**
     * Protected so subclasses can chain to it; it reads in the same order as writeToParcel,
     * casting each readValue result back to its boxed type.
     */
    protected OnlinePurchaseRecordDetailRes(Parcel in) {
        super(in);
        this.dpOrderNo = in.readString();
        this.orderNo = (Long) in.readValue(Long.class.getClassLoader());
        this.hotline = in.readString();
        this.createTime = in.readString();
        this.totalFee = in.readDouble();
        this.couponFee = in.readDouble();
        this.matchId = in.readString();
        // Each readParcelable gets the nested type's class loader, so it can find the class named
        // in the parcel and that class's CREATOR.
        this.match = in.readParcelable(OnlinePurchaseOltDrugMatchRes.class.getClassLoader());
        this.provider = in.readParcelable(OnlinePurchaseProviderRes.class.getClassLoader());
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.deliveryStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deliveryStatusDesc = in.readString();
        this.needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expressNo = in.readString();
        this.expressName = in.readString();
        this.consId = (Long) in.readValue(Long.class.getClassLoader());
        this.payMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drugStore = in.readParcelable(OnlinePurchaseDrugStore.class.getClassLoader());
        this.invoiceInfo = in.readParcelable(OnlinePurchaseInvoiceVo.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR by name when unmarshalling; it hides the
     * parent's CREATOR so that a parcelled instance is rebuilt as this subclass, not as the
     * parent.
     */
    public static final Creator<OnlinePurchaseRecordDetailRes> CREATOR = new Creator<OnlinePurchaseRecordDetailRes>() {
        @Override
        public OnlinePurchaseRecordDetailRes createFromParcel(Parcel source) {
            return new OnlinePurchaseRecordDetailRes(source);
        }

        @Override
        public OnlinePurchaseRecordDetailRes[] newArray(int size) {
            return new OnlinePurchaseRecordDetailRes[size];
        }
    };

}
