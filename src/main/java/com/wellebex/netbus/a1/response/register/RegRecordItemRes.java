/*
 * Holds one registration record and carries it between Android components as a Parcel. The record
 * includes hospital, department, doctor and patient names and ids, the appointment date, time
 * window and address, queue number and password, status codes and fee amounts. The Parcel
 * constructor and writeToParcel walk the fields in one shared order that differs from the
 * declaration order, so both must always change together. Fee fields and the online-pay flag start
 * at -1, so a value that was never set can be told apart from a real zero.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegRecordItemRes implements Parcelable {
    private long regId; // 挂号id
    private long hosId; // 医院id
    private String hosName; // 医院名称
    private String accessRegId; // 对接的挂号id
    private int regStatus; // 挂号状态
    private int payStatus; // 支付状态
    private String expectDate; // 预约日期
    private String expectStime;
    private String expectEtime;
    private String expectAddr;
    private String takeIndex; // 预约序号
    private String takePassword; // 取号密码
    /**
     * cost, regFee, selfFee, healFee and serviceFee all default to -1 as the placeholder for a
     * value that was not obtained. The float literal -1f widens exactly to -1.0, so callers must
     * compare against -1 because 0 is a valid amount.
     */
    private double cost = -1f;// 实际收费 没取到就用-1占位
    private double regFee = -1f; // 挂号费
    private double selfFee = -1f; // 自费
    private double healFee = -1f;//医保支付
    private double serviceFee = -1f;//服务费
    /**
     * A value of -1 marks that online-payment support was never set, separate from any real flag
     * value.
     */
    private int olPayFlag = -1;// 是否支持网上支付
    private String createTime; // 创建时间
    /**
     * Boxed, unlike the other int fields, so it can be null. writeToParcel writes null as -1, so
     * after a round trip an unset dayType reads back as -1 and not null.
     */
    private Integer dayType; // 预约日期类型
    private String deptName; // 科室名称
    private long patId; // 就诊人id
    private String patName; // 就诊人姓名
    private String docName;   //医生姓名
    private String titleShown;   //医生职称
    private long docId;   //医生id
    private String mediLevelName;   //二级，三级...
    private int expiredStatus;//是否过期
    private int payCountDown;//支付倒数
    private String likeFlag;
    private String canConsFlag;
    private String hosDistName; //所属区
    private int cmtFlag; //是否评论
    private String headPhoto; //医生照片
    private String hfucFlag;

    public RegRecordItemRes() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order.
     * Changing one method without the other shifts every later read, and values of the same type
     * then swap silently instead of failing.
     */
    public RegRecordItemRes(Parcel parcel) {
        // hosId and patId lead the stream as two longs, so these first two reads must stay in this
        // order.
        this.hosId = parcel.readLong();
        this.patId = parcel.readLong();
        this.patName = parcel.readString();
        this.hosName = parcel.readString();
        this.hosDistName = parcel.readString();
        this.regId = parcel.readLong();
        this.docId = parcel.readLong();
        this.accessRegId = parcel.readString();
        this.regStatus = parcel.readInt();
        this.payStatus = parcel.readInt();
        this.expectDate = parcel.readString();
        this.expectStime = parcel.readString();
        this.expectEtime = parcel.readString();
        this.expectAddr = parcel.readString();
        this.takeIndex = parcel.readString();
        this.takePassword = parcel.readString();
        // Primitive doubles, so a -1 placeholder travels unchanged and is still -1 on this side.
        this.cost = parcel.readDouble();
        this.regFee = parcel.readDouble();
        this.selfFee = parcel.readDouble();
        this.healFee = parcel.readDouble();
        this.serviceFee = parcel.readDouble();
        this.createTime = parcel.readString();
        // The int is auto-boxed into dayType, and the -1 written for a null value comes back as
        // Integer -1.
        this.dayType = parcel.readInt();
        // Second read of patName, paired with the second write of it in writeToParcel. Both slots
        // carry the same value, and removing either side alone shifts every following field.
        this.patName = parcel.readString();
        this.deptName = parcel.readString();
        this.docName = parcel.readString();
        this.titleShown = parcel.readString();
        this.mediLevelName = parcel.readString();
        this.expiredStatus = parcel.readInt();
        this.payCountDown = parcel.readInt();
        this.olPayFlag = parcel.readInt();
        this.likeFlag = parcel.readString();
        this.canConsFlag = parcel.readString();
        this.cmtFlag = parcel.readInt();
        this.headPhoto = parcel.readString();
        this.hfucFlag = parcel.readString();
    }

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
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

    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(int regStatus) {
        this.regStatus = regStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public String getExpectAddr() {
        return expectAddr;
    }

    public void setExpectAddr(String expectAddr) {
        this.expectAddr = expectAddr;
    }

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    public String getTakePassword() {
        return takePassword;
    }

    public void setTakePassword(String takePassword) {
        this.takePassword = takePassword;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public double getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(double selfFee) {
        this.selfFee = selfFee;
    }

    public double getHealFee() {
        return healFee;
    }

    public void setHealFee(double healFee) {
        this.healFee = healFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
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

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public int getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(int payCountDown) {
        this.payCountDown = payCountDown;
    }

    public int getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(int olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getCanConsFlag() {
        return canConsFlag;
    }

    public void setCanConsFlag(String canConsFlag) {
        this.canConsFlag = canConsFlag;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public int getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(int cmtFlag) {
        this.cmtFlag = cmtFlag;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHfucFlag() {
        return hfucFlag;
    }

    public void setHfucFlag(String hfucFlag) {
        this.hfucFlag = hfucFlag;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes primitives with the fixed-width writers and Strings with writeString, which keeps
     * null. The order here is the contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.hosId);
        dest.writeLong(this.patId);
        dest.writeString(this.patName);
        dest.writeString(this.hosName);
        dest.writeString(this.hosDistName);
        dest.writeLong(this.regId);
        dest.writeLong(this.docId);
        dest.writeString(this.accessRegId);
        dest.writeInt(this.regStatus);
        dest.writeInt(this.payStatus);
        dest.writeString(this.expectDate);
        dest.writeString(this.expectStime);
        dest.writeString(this.expectEtime);
        dest.writeString(this.expectAddr);
        dest.writeString(this.takeIndex);
        dest.writeString(this.takePassword);
        dest.writeDouble(this.cost);
        dest.writeDouble(this.regFee);
        dest.writeDouble(this.selfFee);
        dest.writeDouble(this.healFee);
        dest.writeDouble(this.serviceFee);
        dest.writeString(this.createTime);
        // writeInt takes a primitive, so unboxing a null dayType would throw a
        // NullPointerException; -1 is written in its place.
        if (null != this.dayType) {
            dest.writeInt(this.dayType);
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(this.patName);
        dest.writeString(this.deptName);
        dest.writeString(this.docName);
        dest.writeString(this.titleShown);
        dest.writeString(this.mediLevelName);
        // expiredStatus, payCountDown and olPayFlag are three ints in a row, so swapping any two
        // here or in the constructor would not fail but would swap their values.
        dest.writeInt(this.expiredStatus);
        dest.writeInt(this.payCountDown);
        dest.writeInt(this.olPayFlag);
        dest.writeString(this.likeFlag);
        dest.writeString(this.canConsFlag);
        // cmtFlag is an int among String fields, and the constructor must call readInt at this
        // same position.
        dest.writeInt(this.cmtFlag);
        dest.writeString(this.headPhoto);
        dest.writeString(this.hfucFlag);
    }

    /**
     * Parcelable requires this; the platform calls createFromParcel to rebuild a record and
     * newArray to allocate arrays when unparcelling lists of records.
     */
    public static final Parcelable.Creator<RegRecordItemRes> CREATOR = new Parcelable.Creator<RegRecordItemRes>() {
        @Override
        public RegRecordItemRes createFromParcel(Parcel source) {
            return new RegRecordItemRes(source);
        }

        @Override
        public RegRecordItemRes[] newArray(int size) {
            return new RegRecordItemRes[size];
        }
    };
}
