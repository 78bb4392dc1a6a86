/*
 * Carries one follow-up visit reminder: reminder and doctor ids, patient details, visit time in
 * raw and formatted form, a remark and a combined title. It implements Parcelable so it can move
 * between Android components. writeToParcel and the Parcel constructor handle the ten fields in
 * the same order, with the two longs first and last. Changing one without the other makes values
 * land in the wrong fields.
 */
package com.wellebex.netbus.a1.response.revisit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 复诊提醒实体类
 */
public class RemindRevisitRes implements Parcelable {

    /**
     * Primitive long, so an unset id reads as 0 rather than null, both here and after a Parcel
     * round trip.
     */
    private long remindId;              //复诊提醒ID
    private String patName; //患者名称
    private String patAge; //患者年龄
    private String patSex; //患者性别
    private String bizTime; //复诊服务开始时间
    /**
     * Stored separately from bizTime. Neither is derived from the other in this class, so both
     * must be set.
     */
    private String bizTimeFormat; //复诊服务开始时间-格式化后
    private String remark; //复诊记录备注
    private String docName; //复诊医生名称
    private String remindTitle; //提醒组合标题
    private long docId;         //复诊医生ID

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getBizTimeFormat() {
        return bizTimeFormat;
    }

    public void setBizTimeFormat(String bizTimeFormat) {
        this.bizTimeFormat = bizTimeFormat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    @Override
    public int describeContents() {
        // 0 declares no special objects such as file descriptors in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the order the Parcel constructor reads back.
        dest.writeLong(remindId);
        dest.writeString(patName);
        dest.writeString(patAge);
        dest.writeString(patSex);
        dest.writeString(bizTime);
        dest.writeString(bizTimeFormat);
        dest.writeString(remark);
        dest.writeString(docName);
        dest.writeString(remindTitle);
        dest.writeLong(docId);
    }

    /**
     * Leaves the strings null and both ids 0 for fields to be filled through setters.
     */
    public RemindRevisitRes(){};

    /**
     * Reads long, eight strings, then long, mirroring writeToParcel. A mismatch shifts every later
     * field.
     */
    protected RemindRevisitRes(Parcel in) {
        remindId = in.readLong();
        patName = in.readString();
        patAge = in.readString();
        patSex = in.readString();
        bizTime = in.readString();
        bizTimeFormat = in.readString();
        remark = in.readString();
        docName = in.readString();
        remindTitle = in.readString();
        docId = in.readLong();
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<RemindRevisitRes> CREATOR = new Creator<RemindRevisitRes>() {
        @Override
        public RemindRevisitRes createFromParcel(Parcel in) {
            return new RemindRevisitRes(in);
        }

        @Override
        public RemindRevisitRes[] newArray(int size) {
            return new RemindRevisitRes[size];
        }
    };
}
