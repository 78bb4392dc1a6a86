/*
 * Holds one registration-detail response as mutable properties and lets it be passed between
 * Android components as a Parcelable. An instance is filled either by the ten-argument
 * constructor, which sets only a few IDs, names, the service fee and the pay countdown, or field
 * by field through setters. writeToParcel flattens every field in one fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence.
 * The two methods must therefore change together. The nullable boxed fields go through writeValue
 * and readValue so that a null survives the round trip.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 挂号详情 返回数据
 */
public class RegDetailRes implements Parcelable {
    private long patId;
    private long hosId;
    private String hosName;
    /**
     * Starts at -1 instead of Java's default 0, so an instance built without setting it still
     * reads -1; consId below follows the same rule.
     */
    private long regId = -1;
    private long consId = -1;
    private int regType;
    private String accessRegId;
    private int regStatus;
    private int payStatus;
    /**
     * Boxed, so unlike the primitive fields it can be null, for example on a fresh no-argument
     * instance.
     */
    private Long payCountDown;
    private int payBy = -1; // 支付方式（1银联，2卡支付）
    private int olPayFlag = -1; // 在线支付标志
    private String expectDate;
    private String expectStime;
    private String expectEtime;
    private String expectAddr;
    private String cancleTime;
    private String takeDate;
    private String takeIndex;
    private String takePassword;
    /**
     * The amounts initialised to -1 here (cost, serviceFee, regFee, selfFee, healFee, and
     * actualPayAmount below) keep that value until set, and it is parceled unchanged.
     */
    private double cost = -1;
    private double serviceFee = -1;
    /**
     * Unlike most neighbouring amounts, this one has no -1 initialiser, so an unset value reads
     * 0.0; discountAmount below behaves the same way.
     */
    private double consPrice; // 咨询价格
    private double regFee = -1; // 挂号费
    private double selfFee = -1;
    private double healFee = -1;
    private String createTime;
    private long schId;
    private String accessSchId;
    /**
     * Boxed Integer, so it can be null and is parceled with writeValue rather than writeInt.
     */
    private Integer dayType;
    private String patName;
    private String idCardNo;
    private String phoneNo;
    private String patCardNo;
    private String patCardName;
    private long hosDistId;
    private String hosDistName;
    private long deptId;
    private String deptName;
    private long sectId; // 科室分组ID
    private String sectName;
    private long docId;
    private String docName;
    private String titleShown;
    private String mediLevelName;
    private String waitAddr;
    private int expiredStatus;// 是否过期
    private String waitTime;// 等候时间
    private String schLevel; // 分组名称
    private double discountAmount; // 折扣费用
    private double actualPayAmount = -1; // 实际需要支付的费用
    private String remark; // 备注字段

    private String likeFlag;// 是否关注医生
    private String canConsFlag;// 是否能立即咨询
    private String startTime;// 挂号开始时间
    private String endTime;// 挂号结束时间
    private String finishTime;// 挂号预约结束时间
    private String expireTime;// 取消时间文案
    private String oltStartTime;//OLT模式开始服务时间
    private String oltEndTime;//OLT模式更新服务时间

    private long pcId;            // 患者医生咨询ID
    private int cmtFlag;        // 评论标志 0：未评论；1：已评论
    private String headPhoto;    // 医生头像
    private String hfucFlag;     // 信用支付标识；-1:信用支付关闭，  0:信用支付开通，剩余额度不足   1:信用支付开通，剩余额度充足
    private String creditMedPayTips; //信用支付tips
    private String payAbleStartTime;

    /**
     * Leaves every field at its initialiser: -1 for the fields set that way, 0 or 0.0 for other
     * primitives, and null for strings and boxed numbers.
     */
    public RegDetailRes() {
    }

    /**
     * Fields not passed in keep their initialisers, so consId, payBy, olPayFlag and the -1 amounts
     * stay -1. The primitive payCountDown argument is autoboxed, which means this path never
     * leaves payCountDown null.
     */
    public RegDetailRes(long regId, String hosName, long hosId, long docId, String docName, String mediLevelName, long patId, String patName, double serviceFee, long payCountDown) {
        this.regId = regId;
        this.docId = docId;
        this.docName = docName;
        this.serviceFee = serviceFee;
        this.hosId = hosId;
        this.patId = patId;
        this.hosName = hosName;
        this.patName = patName;
        this.mediLevelName = mediLevelName;
        this.payCountDown = payCountDown;
    }

    public String getOltStartTime() {
        return oltStartTime;
    }

    public void setOltStartTime(String oltStartTime) {
        this.oltStartTime = oltStartTime;
    }

    public String getOltEndTime() {
        return oltEndTime;
    }

    public void setOltEndTime(String oltEndTime) {
        this.oltEndTime = oltEndTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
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

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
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

    /**
     * Can return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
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

    public String getCancleTime() {
        return cancleTime;
    }

    public void setCancleTime(String cancleTime) {
        this.cancleTime = cancleTime;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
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

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getSchId() {
        return schId;
    }

    public void setSchId(long schId) {
        this.schId = schId;
    }

    public String getAccessSchId() {
        return accessSchId;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    /**
     * Can return null when dayType was never set or was parceled as null, so callers unboxing to
     * int must check first.
     */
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

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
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

    public String getWaitAddr() {
        return waitAddr;
    }

    public void setWaitAddr(String waitAddr) {
        this.waitAddr = waitAddr;
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public int getPayBy() {
        return payBy;
    }

    public void setPayBy(int payBy) {
        this.payBy = payBy;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public int getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(int olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(double actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public long getSectId() {
        return sectId;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getCanConsFlag() {
        return canConsFlag;
    }

    public void setCanConsFlag(String canConsFlag) {
        this.canConsFlag = canConsFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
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

    public String getCreditMedPayTips() {
        return creditMedPayTips;
    }

    public void setCreditMedPayTips(String creditMedPayTips) {
        this.creditMedPayTips = creditMedPayTips;
    }

    public String getPayAbleStartTime() {
        return payAbleStartTime;
    }

    public void setPayAbleStartTime(String payAbleStartTime) {
        this.payAbleStartTime = payAbleStartTime;
    }

    /**
     * Called only through CREATOR. Each read must line up with the write at the same position in
     * writeToParcel, because a Parcel stores values without names. One missing or reordered read
     * shifts every later field onto the wrong bytes. Every initialiser value, including the -1
     * defaults, is overwritten here by whatever the writer stored.
     */
    protected RegDetailRes(Parcel in) {
        patId = in.readLong();
        hosId = in.readLong();
        hosName = in.readString();
        regId = in.readLong();
        consId = in.readLong();
        regType = in.readInt();
        accessRegId = in.readString();
        regStatus = in.readInt();
        payStatus = in.readInt();
        // readValue returns the boxed Long, or null if a null was written, so payCountDown keeps
        // its nullable state across the parcel.
        payCountDown = (Long) in.readValue(Long.class.getClassLoader());
        payBy = in.readInt();
        olPayFlag = in.readInt();
        expectDate = in.readString();
        expectStime = in.readString();
        expectEtime = in.readString();
        expectAddr = in.readString();
        cancleTime = in.readString();
        takeDate = in.readString();
        takeIndex = in.readString();
        takePassword = in.readString();
        // The six fee doubles are read in the same order they are written, cost through healFee. A
        // swap here would silently exchange amounts, because all six share one type.
        cost = in.readDouble();
        serviceFee = in.readDouble();
        consPrice = in.readDouble();
        regFee = in.readDouble();
        selfFee = in.readDouble();
        healFee = in.readDouble();
        createTime = in.readString();
        schId = in.readLong();
        accessSchId = in.readString();
        // Paired with writeValue(dayType); a plain readInt here would misread the type tag that
        // writeValue puts before the number.
        dayType = (Integer) in.readValue(Integer.class.getClassLoader());
        patName = in.readString();
        idCardNo = in.readString();
        phoneNo = in.readString();
        patCardNo = in.readString();
        patCardName = in.readString();
        hosDistId = in.readLong();
        hosDistName = in.readString();
        deptId = in.readLong();
        deptName = in.readString();
        sectId = in.readLong();
        sectName = in.readString();
        docId = in.readLong();
        docName = in.readString();
        titleShown = in.readString();
        mediLevelName = in.readString();
        waitAddr = in.readString();
        expiredStatus = in.readInt();
        waitTime = in.readString();
        schLevel = in.readString();
        discountAmount = in.readDouble();
        actualPayAmount = in.readDouble();
        remark = in.readString();
        likeFlag = in.readString();
        canConsFlag = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        finishTime = in.readString();
        expireTime = in.readString();
        oltStartTime = in.readString();
        oltEndTime = in.readString();
        pcId = in.readLong();
        cmtFlag = in.readInt();
        headPhoto = in.readString();
        hfucFlag = in.readString();
        creditMedPayTips = in.readString();
        payAbleStartTime = in.readString();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor needing special handling by the
     * Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes below is the wire format that the Parcel constructor decodes.
        // Adding a field means writing it here and reading it at the matching position there.
        dest.writeLong(patId);
        dest.writeLong(hosId);
        dest.writeString(hosName);
        dest.writeLong(regId);
        dest.writeLong(consId);
        dest.writeInt(regType);
        dest.writeString(accessRegId);
        dest.writeInt(regStatus);
        dest.writeInt(payStatus);
        // writeValue stores a type tag before the number, so a null payCountDown can be written
        // without unboxing and read back as null.
        dest.writeValue(payCountDown);
        dest.writeInt(payBy);
        dest.writeInt(olPayFlag);
        dest.writeString(expectDate);
        dest.writeString(expectStime);
        dest.writeString(expectEtime);
        dest.writeString(expectAddr);
        dest.writeString(cancleTime);
        dest.writeString(takeDate);
        dest.writeString(takeIndex);
        dest.writeString(takePassword);
        // The -1 defaults are written like any other value, so a receiving component also sees -1
        // for amounts that were never set.
        dest.writeDouble(cost);
        dest.writeDouble(serviceFee);
        dest.writeDouble(consPrice);
        dest.writeDouble(regFee);
        dest.writeDouble(selfFee);
        dest.writeDouble(healFee);
        dest.writeString(createTime);
        dest.writeLong(schId);
        dest.writeString(accessSchId);
        // Written with writeValue for the same null-preserving reason as payCountDown; it must
        // stay between accessSchId and patName to match the reader.
        dest.writeValue(dayType);
        dest.writeString(patName);
        dest.writeString(idCardNo);
        dest.writeString(phoneNo);
        dest.writeString(patCardNo);
        dest.writeString(patCardName);
        dest.writeLong(hosDistId);
        dest.writeString(hosDistName);
        dest.writeLong(deptId);
        dest.writeString(deptName);
        dest.writeLong(sectId);
        dest.writeString(sectName);
        dest.writeLong(docId);
        dest.writeString(docName);
        dest.writeString(titleShown);
        dest.writeString(mediLevelName);
        dest.writeString(waitAddr);
        dest.writeInt(expiredStatus);
        dest.writeString(waitTime);
        dest.writeString(schLevel);
        dest.writeDouble(discountAmount);
        dest.writeDouble(actualPayAmount);
        dest.writeString(remark);
        dest.writeString(likeFlag);
        dest.writeString(canConsFlag);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(finishTime);
        dest.writeString(expireTime);
        dest.writeString(oltStartTime);
        dest.writeString(oltEndTime);
        // The last seven writes (pcId through payAbleStartTime) must stay in this tail order, as
        // the Parcel constructor reads them last in exactly this sequence.
        dest.writeLong(pcId);
        dest.writeInt(cmtFlag);
        dest.writeString(headPhoto);
        dest.writeString(hfucFlag);
        dest.writeString(creditMedPayTips);
        dest.writeString(payAbleStartTime);
    }

    /**
     * Android locates this public static field by the name CREATOR when rebuilding an instance
     * from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<RegDetailRes> CREATOR = new Creator<RegDetailRes>() {
        @Override
        public RegDetailRes createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which performs the field-by-field
            // decoding.
            return new RegDetailRes(source);
        }

        @Override
        public RegDetailRes[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel machinery fills
            // when unparceling arrays of this type.
            return new RegDetailRes[size];
        }
    };
}
