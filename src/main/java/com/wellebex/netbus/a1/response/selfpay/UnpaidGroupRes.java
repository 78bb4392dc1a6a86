/*
 * Holds one group of unpaid charges with its amounts, flags and child fee orders, and lets the
 * group be passed through an Android Parcel. writeToParcel writes the superclass state first and
 * then this class's fields in a fixed order. The protected Parcel constructor reads them back in
 * that same order after super(in), and CREATOR builds instances through that constructor. The int
 * flags are exposed as booleans that are true only when the stored value is exactly 1.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 类描述：未缴费用组（交易单元）
 */
public class UnpaidGroupRes extends HerbsOptionsRes implements Parcelable {
    private String groupKeyword;
    private String deptName;
    private String accessDocId;
    private double totalOfGroup;
    private double feeOfGroup;
    private double medInsOfGroup;
    /**
     * Boxed Double, unlike the other amounts, so it can stay null; writeValue and readValue below
     * carry that null through the parcel.
     */
    private Double preCostOfGroup;
    /**
     * isRefunding reads this as true only for 1, so 0, 2 or any other value counts as not
     * refunding.
     */
    private int manualRefundFlag;
    private List<UnpaidFeeVoRes> orders;
    private int isAllowPMO;
    private String createOrderDate;
    private int payableOnTerminal;
    private String createDate;

    public String getGroupKeyword() {
        return groupKeyword;
    }

    public void setGroupKeyword(String groupKeyword) {
        this.groupKeyword = groupKeyword;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAccessDocId() {
        return accessDocId;
    }

    public void setAccessDocId(String accessDocId) {
        this.accessDocId = accessDocId;
    }

    public double getTotalOfGroup() {
        return totalOfGroup;
    }

    public void setTotalOfGroup(double totalOfGroup) {
        this.totalOfGroup = totalOfGroup;
    }

    public double getFeeOfGroup() {
        return feeOfGroup;
    }

    public void setFeeOfGroup(double feeOfGroup) {
        this.feeOfGroup = feeOfGroup;
    }

    public double getMedInsOfGroup() {
        return medInsOfGroup;
    }

    public void setMedInsOfGroup(double medInsOfGroup) {
        this.medInsOfGroup = medInsOfGroup;
    }

    public List<UnpaidFeeVoRes> getOrders() {
        return orders;
    }

    public int getManualRefundFlag() {
        return manualRefundFlag;
    }

    public boolean isRefunding() {
        return this.manualRefundFlag == 1;
    }

    public void setManualRefundFlag(int manualRefundFlag) {
        this.manualRefundFlag = manualRefundFlag;
    }

    public void setOrders(List<UnpaidFeeVoRes> orders) {
        this.orders = orders;
    }

    /**
     * Returns a boolean, not the stored int: setIsAllowPMO(1) gives true, while setIsAllowPMO(2)
     * gives false, and the raw int has no getter.
     */
    public boolean getIsAllowPMO() {
        return isAllowPMO == 1;
    }

    public void setIsAllowPMO(int isAllowPMO) {
        this.isAllowPMO = isAllowPMO;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    public Double getPreCostOfGroup() {
        return preCostOfGroup;
    }

    public void setPreCostOfGroup(Double preCostOfGroup) {
        this.preCostOfGroup = preCostOfGroup;
    }

    /**
     * Boolean view of the same field that getPayableOnTerminal returns raw, so a stored 2 reads
     * false here but 2 there.
     */
    public boolean isPayableOnTerminal() {
        return payableOnTerminal==1;
    }

    public int getPayableOnTerminal(){return payableOnTerminal;}

    public void setPayableOnTerminal(int payableOnTerminal) {
        this.payableOnTerminal = payableOnTerminal;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Every field starts as null or 0, so each flag-based boolean getter reports false until its
     * setter is called.
     */
    public UnpaidGroupRes() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel is read back sequentially, so the superclass part must come first here just
        // as super(in) comes first in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupKeyword);
        dest.writeString(this.deptName);
        dest.writeString(this.accessDocId);
        // isAllowPMO is written here, out of declaration order, so the read side must take it at
        // the same position or every later value shifts.
        dest.writeInt(this.isAllowPMO);
        dest.writeDouble(this.totalOfGroup);
        dest.writeDouble(this.feeOfGroup);
        dest.writeDouble(this.medInsOfGroup);
        // writeValue records a type tag with the value, so a null preCostOfGroup comes back as
        // null rather than 0.
        dest.writeValue(this.preCostOfGroup);
        dest.writeInt(this.manualRefundFlag);
        // Rebuilt on the read side with UnpaidFeeVoRes.CREATOR; a null list is written as -1 and
        // comes back as null.
        dest.writeTypedList(this.orders);
        dest.writeString(this.createOrderDate);
        dest.writeString(this.createDate);
        dest.writeInt(this.payableOnTerminal);
    }

    protected UnpaidGroupRes(Parcel in) {
        super(in);
        this.groupKeyword = in.readString();
        this.deptName = in.readString();
        this.accessDocId = in.readString();
        this.isAllowPMO = in.readInt();
        this.totalOfGroup = in.readDouble();
        this.feeOfGroup = in.readDouble();
        this.medInsOfGroup = in.readDouble();
        // readValue returns Object, hence the cast.
        this.preCostOfGroup = (Double) in.readValue(Double.class.getClassLoader());
        this.manualRefundFlag = in.readInt();
        this.orders = in.createTypedArrayList(UnpaidFeeVoRes.CREATOR);
        this.createOrderDate = in.readString();
        this.createDate = in.readString();
        this.payableOnTerminal = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<UnpaidGroupRes> CREATOR = new Parcelable.Creator<UnpaidGroupRes>() {
        @Override
        public UnpaidGroupRes createFromParcel(Parcel source) {
            return new UnpaidGroupRes(source);
        }

        @Override
        public UnpaidGroupRes[] newArray(int size) {
            return new UnpaidGroupRes[size];
        }
    };
}
