/*
 * Holds one unpaid fee item for the self-pay list: its identifiers, card, doctor, department,
 * amounts, settlement data, prompt text and SelfPayDetailItemRes lines, plus a local checked flag
 * for selection. writeToParcel writes every field, checked included, in a fixed order, and the
 * Parcel constructor reads them back in that order, so the selection state survives being passed
 * between components. Accessors return fields unchanged, except isSelectAllPay(), which reduces
 * the int flag to a boolean.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 自费费用信息
 *
 */

public class UnpaidFeeVoRes implements Parcelable {

    /**
     * The 14-argument constructor does not set this flag, so it starts false and changes only
     * through setChecked or unparcelling.
     */
    private boolean checked;//自定义 单项是否选中

    private String accUnpaidFeeId;//费用简要标识
    /**
     * The ids and the three cost amounts are primitives, so an unset value reads as 0 rather than
     * null; among the amounts only preSettlementCost is boxed and can be null.
     */
    private long costId;//	费用标识
    private int patCardType;//	卡片类型
    private String patCardNo;//	卡号
    private int unpaidFeeType;//	费用来源类型
    private String docName;//	开单医生
    private String deptName;//	开单科室名称
    private double totalCost;//	金额(合计)
    private double selfCost;//	自费金额
    private double healCost;//	医保金额
    private String creatDate;//费用日期
    private String accessVisitNo; //对账批次号
    /**
     * Held as a String here, while the field with the same name in UnPaidFeeResultRes is an
     * Integer, so a value copied between the two needs converting.
     */
    private String clinicPayType;//	医保类型
    private String fb1;//	自定义备用字段
    private int isSelectAllPay;//是否能全选缴费清单
    /**
     * Defaults to -1, not 0, so an instance whose order type was never set reads -1; both
     * constructors keep this default.
     */
    private int feeOderType = -1;
    private String prompt;

    private String hintInfo;

    private Double preSettlementCost;//预结算金额

    private String preSettlementType;//预结算类型

    private List<SelfPayDetailItemRes> items;

    public UnpaidFeeVoRes() {
    }

    /**
     * Sets the fourteen listed fields only. checked, isSelectAllPay, prompt, hintInfo,
     * preSettlementCost, preSettlementType and items keep their defaults of false, 0 or null, and
     * feeOderType stays -1.
     */
    public UnpaidFeeVoRes(String accUnpaidFeeId, long costId, int patCardType, String patCardNo, int unpaidFeeType, String docName, String deptName, double totalCost, double selfCost, double healCost, String creatDate, String accessVisitNo, String clinicPayType, String fb1) {
        this.accUnpaidFeeId = accUnpaidFeeId;
        this.costId = costId;
        this.patCardType = patCardType;
        this.patCardNo = patCardNo;
        this.unpaidFeeType = unpaidFeeType;
        this.docName = docName;
        this.deptName = deptName;
        this.totalCost = totalCost;
        this.selfCost = selfCost;
        this.healCost = healCost;
        this.creatDate = creatDate;
        this.accessVisitNo = accessVisitNo;
        this.clinicPayType = clinicPayType;
        this.fb1 = fb1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAccUnpaidFeeId() {
        return accUnpaidFeeId;
    }

    public void setAccUnpaidFeeId(String accUnpaidFeeId) {
        this.accUnpaidFeeId = accUnpaidFeeId;
    }

    public int getUnpaidFeeType() {
        return unpaidFeeType;
    }

    public void setUnpaidFeeType(int unpaidFeeType) {
        this.unpaidFeeType = unpaidFeeType;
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

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(double selfCost) {
        this.selfCost = selfCost;
    }

    public double getHealCost() {
        return healCost;
    }

    public void setHealCost(double healCost) {
        this.healCost = healCost;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public long getCostId() {
        return costId;
    }

    public void setCostId(long costId) {
        this.costId = costId;
    }

    public int getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(int patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getAccessVisitNo() {
        return accessVisitNo;
    }

    public void setAccessVisitNo(String accessVisitNo) {
        this.accessVisitNo = accessVisitNo;
    }

    public String getClinicPayType() {
        return clinicPayType;
    }

    public void setClinicPayType(String clinicPayType) {
        this.clinicPayType = clinicPayType;
    }

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    /**
     * Returns the raw flag, for example 0, 1 or 2, exactly as stored.
     */
    public int getIsSelectAllPay() {
        return isSelectAllPay;
    }

    public void setIsSelectAllPay(int isSelectAllPay) {
        this.isSelectAllPay = isSelectAllPay;
    }

    /**
     * Boolean view of the same field: true only when it equals 1, so 0 and 2 both give false. The
     * field is a primitive int, so no null check is needed.
     */
    public boolean isSelectAllPay() {
        return isSelectAllPay == 1;
    }

    public int getFeeOderType() {
        return feeOderType;
    }

    public void setFeeOderType(int feeOderType) {
        this.feeOderType = feeOderType;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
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

    public List<SelfPayDetailItemRes> getItems() {
        return items;
    }

    public void setItems(List<SelfPayDetailItemRes> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // checked is written as a single byte, 1 for true and 0 for false; the reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        // Each write must sit at the same position as its read in UnpaidFeeVoRes(Parcel). A parcel
        // carries no field names, so adding a field on one side only shifts every later value.
        dest.writeString(this.accUnpaidFeeId);
        dest.writeLong(this.costId);
        dest.writeInt(this.patCardType);
        dest.writeString(this.patCardNo);
        dest.writeInt(this.unpaidFeeType);
        dest.writeString(this.docName);
        dest.writeString(this.deptName);
        dest.writeDouble(this.totalCost);
        dest.writeDouble(this.selfCost);
        dest.writeDouble(this.healCost);
        dest.writeString(this.creatDate);
        dest.writeString(this.accessVisitNo);
        dest.writeString(this.clinicPayType);
        dest.writeString(this.fb1);
        dest.writeInt(this.isSelectAllPay);
        dest.writeInt(this.feeOderType);
        dest.writeString(this.prompt);
        dest.writeString(this.hintInfo);
        // preSettlementCost is the only boxed amount, so it alone uses writeValue, which keeps
        // null.
        dest.writeValue(this.preSettlementCost);
        dest.writeString(this.preSettlementType);
        // Writes the item count followed by each item's own fields; createTypedArrayList restores
        // a null list as null.
        dest.writeTypedList(this.items);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Unlike HisFeeVoRes, this class has
     * no parent portion to consume first.
     */
    protected UnpaidFeeVoRes(Parcel in) {
        this.checked = in.readByte() != 0;
        this.accUnpaidFeeId = in.readString();
        this.costId = in.readLong();
        this.patCardType = in.readInt();
        this.patCardNo = in.readString();
        this.unpaidFeeType = in.readInt();
        this.docName = in.readString();
        this.deptName = in.readString();
        this.totalCost = in.readDouble();
        this.selfCost = in.readDouble();
        this.healCost = in.readDouble();
        this.creatDate = in.readString();
        this.accessVisitNo = in.readString();
        this.clinicPayType = in.readString();
        this.fb1 = in.readString();
        this.isSelectAllPay = in.readInt();
        this.feeOderType = in.readInt();
        this.prompt = in.readString();
        this.hintInfo = in.readString();
        this.preSettlementCost = (Double) in.readValue(Double.class.getClassLoader());
        this.preSettlementType = in.readString();
        // Builds a new ArrayList whose elements come from SelfPayDetailItemRes.CREATOR.
        this.items = in.createTypedArrayList(SelfPayDetailItemRes.CREATOR);
    }

    /**
     * Android requires this static creator to unparcel UnpaidFeeVoRes instances and arrays of
     * them.
     */
    public static final Parcelable.Creator<UnpaidFeeVoRes> CREATOR = new Parcelable.Creator<UnpaidFeeVoRes>() {
        @Override
        public UnpaidFeeVoRes createFromParcel(Parcel source) {
            return new UnpaidFeeVoRes(source);
        }

        @Override
        public UnpaidFeeVoRes[] newArray(int size) {
            return new UnpaidFeeVoRes[size];
        }
    };
}
