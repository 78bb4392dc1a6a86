/*
 * Carries the detail of a held registration order, including a nested list of item objects, and
 * makes it Parcelable. Setters fill the fields. writeToParcel and the protected Parcel constructor
 * then move them through a Parcel in one shared order, and CREATOR calls that constructor. The
 * nested items are written and read through the item type's own CREATOR. The boxed fields use
 * writeValue and readValue so that null survives the trip.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RegHoldOrderDetailRes implements Parcelable {
    private long aroId;
    private String statusDesc;
    private long hosId;
    private String hosName;
    private String deptName;
    /**
     * Boxed Long rather than primitive, so the doctor ID can be null and is parceled with
     * writeValue.
     */
    private Long docId;
    private String docName;
    private String patName;
    private String phoneNo;
    private String patCardName;
    private String patCardNo;
    private String createTime;
    /**
     * Parceled with writeTypedList, which requires RegArItemVoRes to be Parcelable and to expose a
     * CREATOR.
     */
    private List<RegArItemVoRes> arItems;
    /**
     * Boxed Integer, so it can be null; callers unboxing it must check for null first.
     */
    private Integer hasInWayOrder;

    public long getAroId() {
        return aroId;
    }

    public void setAroId(long aroId) {
        this.aroId = aroId;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<RegArItemVoRes> getArItems() {
        return arItems;
    }

    public void setArItems(List<RegArItemVoRes> arItems) {
        this.arItems = arItems;
    }

    public Integer getHasInWayOrder() {
        return hasInWayOrder;
    }

    public void setHasInWayOrder(Integer hasInWayOrder) {
        this.hasInWayOrder = hasInWayOrder;
    }

    public RegHoldOrderDetailRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor decodes; reordering any line here
        // without the same change there corrupts every later field.
        dest.writeLong(this.aroId);
        dest.writeString(this.statusDesc);
        dest.writeLong(this.hosId);
        dest.writeString(this.hosName);
        dest.writeString(this.deptName);
        dest.writeValue(this.docId);
        dest.writeString(this.docName);
        dest.writeString(this.patName);
        dest.writeString(this.phoneNo);
        dest.writeString(this.patCardName);
        dest.writeString(this.patCardNo);
        dest.writeString(this.createTime);
        // writeTypedList writes the element count and then each item, or a -1 marker for a null
        // list, which lets createTypedArrayList return null on the reading side.
        dest.writeTypedList(this.arItems);
        dest.writeValue(this.hasInWayOrder);
    }

    protected RegHoldOrderDetailRes(Parcel in) {
        this.aroId = in.readLong();
        this.statusDesc = in.readString();
        this.hosId = in.readLong();
        this.hosName = in.readString();
        this.deptName = in.readString();
        // Matches writeValue(this.docId), so a null doctor ID comes back as null rather than 0.
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.docName = in.readString();
        this.patName = in.readString();
        this.phoneNo = in.readString();
        this.patCardName = in.readString();
        this.patCardNo = in.readString();
        this.createTime = in.readString();
        // Rebuilds each item through RegArItemVoRes.CREATOR into a new ArrayList; it returns null
        // when a null list was written.
        this.arItems = in.createTypedArrayList(RegArItemVoRes.CREATOR);
        this.hasInWayOrder = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, so renaming it breaks
     * unparceling.
     */
    public static final Parcelable.Creator<RegHoldOrderDetailRes> CREATOR = new Parcelable.Creator<RegHoldOrderDetailRes>() {
        @Override
        public RegHoldOrderDetailRes createFromParcel(Parcel source) {
            return new RegHoldOrderDetailRes(source);
        }

        @Override
        public RegHoldOrderDetailRes[] newArray(int size) {
            return new RegHoldOrderDetailRes[size];
        }
    };
}
