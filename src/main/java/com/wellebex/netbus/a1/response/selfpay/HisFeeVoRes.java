/*
 * Holds one fee row returned for the payment home list and carries it between Android components
 * as a Parcelable. Accessors store and return fields unchanged, except getHealCost, which falls
 * back to healFee when healCost is absent. writeToParcel first lets HerbsOptionsRes write its part
 * and then writes this class's fields in a fixed order. The Parcel constructor calls super(in) and
 * reads the fields back in that same order, and CREATOR hands each parcel to that constructor.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费首页列表 HisFeeVo Res
 *
 */

public class HisFeeVoRes extends HerbsOptionsRes {

    private String feeId;//费用编号
    /**
     * feeType, costId, feeTotal and payBy are primitives, so an unset value reads as 0, never
     * null, and cannot be told apart from a real 0.
     */
    private int feeType;//	费用类型
    private String pureFeeId;//	费用编号
    private String feeName;//	费用名称
    private long costId;//	金额编号
    private double feeTotal;//		费用总额(元)
    private String outFeeDate;//	产生费用时间
    /**
     * healFee, healCost, selfCost, preSettlementCost and payStatus are boxed, so a value that was
     * never set stays null rather than 0; writeValue and readValue keep that null across a parcel.
     */
    private Double healFee;//	医保支付金额
    private Double healCost;//总医保金额
    private String deptName;//	科室名称
    private String docName;//	医生姓名
    private String orderTime;
    private Double selfCost;//自费金额
    private Double preSettlementCost;//预结算金额
    private String preSettlementType;//预结算类型
    private String fb1;//医保状态(医保实际支付状态)
    private int payBy;//付款来源
    private String payTime;//支付时间
    private String hosFeeStartDate;//费用开始日期
    private String hosFeeEndDate;//费用结束日期
    private Integer payStatus; // 支付状态

    private String hasDispatched;
    private String dispatchQueryUrl;

    private String isPMO;

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }

    public String getOutFeeDate() {
        return outFeeDate;
    }

    public void setOutFeeDate(String outFeeDate) {
        this.outFeeDate = outFeeDate;
    }

    public long getCostId() {
        return costId;
    }

    public void setCostId(long costId) {
        this.costId = costId;
    }


    /**
     * Returns healFee alone, without the fallback that getHealCost applies.
     */
    public Double getHealFee() {
        return healFee;
    }

    public void setHealFee(Double healFee) {
        this.healFee = healFee;
    }

    /**
     * Returns healCost when it is present and healFee otherwise. Example: healCost null and
     * healFee 12.5 gives 12.5; healCost 30.0 and healFee 12.5 gives 30.0; both null gives null.
     * Only this getter applies the fallback, so the field and the parcel still hold the raw null.
     */
    public Double getHealCost() {
        return healCost == null ? healFee : healCost;
    }

    public void setHealCost(Double healCost) {
        this.healCost = healCost;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getPureFeeId() {
        return pureFeeId;
    }

    public void setPureFeeId(String pureFeeId) {
        this.pureFeeId = pureFeeId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(Double selfCost) {
        this.selfCost = selfCost;
    }

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public int getPayBy() {
        return payBy;
    }

    public void setPayBy(int payBy) {
        this.payBy = payBy;
    }

    public String getHasDispatched() {
        return hasDispatched;
    }

    public void setHasDispatched(String hasDispatched) {
        this.hasDispatched = hasDispatched;
    }

    public String getDispatchQueryUrl() {
        return dispatchQueryUrl;
    }

    public void setDispatchQueryUrl(String dispatchQueryUrl) {
        this.dispatchQueryUrl = dispatchQueryUrl;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getHosFeeStartDate() {
        return hosFeeStartDate;
    }

    public void setHosFeeStartDate(String hosFeeStartDate) {
        this.hosFeeStartDate = hosFeeStartDate;
    }

    public String getHosFeeEndDate() {
        return hosFeeEndDate;
    }

    public void setHosFeeEndDate(String hosFeeEndDate) {
        this.hosFeeEndDate = hosFeeEndDate;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Double getPreSettlementCost() {
        return preSettlementCost;
    }

    public void setPreSettlementCost(Double preSettlementCost) {
        this.preSettlementCost = preSettlementCost;
    }

    public String getPreSettlementType() {
        return preSettlementType;
    }

    public void setPreSettlementType(String preSettlementType) {
        this.preSettlementType = preSettlementType;
    }

    public String getIsPMO() {
        return isPMO;
    }

    public void setIsPMO(String isPMO) {
        this.isPMO = isPMO;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must go first, because the Parcel constructor calls super(in) before
        // it reads any field of this class, and a parcel is read as one sequential stream.
        super.writeToParcel(dest, flags);
        // The order of these writes is the format: each write must sit at the same position as its
        // read in HisFeeVoRes(Parcel). Swapping two writeString calls silently swaps the two
        // values, and putting a writeInt where the reader expects a string misreads every field
        // after it.
        dest.writeString(this.feeId);
        dest.writeInt(this.feeType);
        dest.writeString(this.pureFeeId);
        dest.writeString(this.feeName);
        dest.writeLong(this.costId);
        dest.writeDouble(this.feeTotal);
        dest.writeString(this.outFeeDate);
        // writeValue writes a type tag followed by the value, so a null Double survives, and the
        // reader casts readValue back to Double.
        dest.writeValue(this.healFee);
        dest.writeValue(this.healCost);
        dest.writeString(this.deptName);
        dest.writeString(this.docName);
        dest.writeString(this.orderTime);
        dest.writeValue(this.selfCost);
        dest.writeValue(this.preSettlementCost);
        dest.writeString(this.preSettlementType);
        dest.writeString(this.fb1);
        dest.writeInt(this.payBy);
        dest.writeString(this.payTime);
        dest.writeString(this.hosFeeStartDate);
        dest.writeString(this.hosFeeEndDate);
        // Boxed Integer, so writeValue keeps a null status distinct from 0.
        dest.writeValue(this.payStatus);
        dest.writeString(this.hasDispatched);
        dest.writeString(this.dispatchQueryUrl);
        dest.writeString(this.isPMO);
    }

    /**
     * No-argument constructor for building an instance through the setters.
     */
    public HisFeeVoRes() {
        super();
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; super(in) must consume the
     * parent's portion first so that the reads below start at feeId.
     */
    protected HisFeeVoRes(Parcel in) {
        super(in);
        this.feeId = in.readString();
        this.feeType = in.readInt();
        this.pureFeeId = in.readString();
        this.feeName = in.readString();
        this.costId = in.readLong();
        this.feeTotal = in.readDouble();
        this.outFeeDate = in.readString();
        // readValue returns null wherever null was written, so these amounts may still be null
        // after unparcelling.
        this.healFee = (Double) in.readValue(Double.class.getClassLoader());
        this.healCost = (Double) in.readValue(Double.class.getClassLoader());
        this.deptName = in.readString();
        this.docName = in.readString();
        this.orderTime = in.readString();
        this.selfCost = (Double) in.readValue(Double.class.getClassLoader());
        this.preSettlementCost = (Double) in.readValue(Double.class.getClassLoader());
        this.preSettlementType = in.readString();
        this.fb1 = in.readString();
        this.payBy = in.readInt();
        this.payTime = in.readString();
        this.hosFeeStartDate = in.readString();
        this.hosFeeEndDate = in.readString();
        this.payStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasDispatched = in.readString();
        this.dispatchQueryUrl = in.readString();
        this.isPMO = in.readString();
    }

    /**
     * Parcelable requires this static field; Android uses it to create instances and arrays when
     * reading HisFeeVoRes from a Parcel.
     */
    public static final Parcelable.Creator<HisFeeVoRes> CREATOR = new Parcelable.Creator<HisFeeVoRes>() {
        @Override
        public HisFeeVoRes createFromParcel(Parcel source) {
            return new HisFeeVoRes(source);
        }

        @Override
        public HisFeeVoRes[] newArray(int size) {
            // Allocates an array of the requested size; no elements are created.
            return new HisFeeVoRes[size];
        }
    };
}
