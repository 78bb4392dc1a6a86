/*
 * Holds a patient card with its hospital, card details, flags and verification states, and
 * implements Android's Parcelable so that it can be flattened into a Parcel and rebuilt from one.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with
 * matching types, because a Parcel carries no field names; adding, removing or reordering a field
 * on one side alone shifts every later read. CREATOR is the entry point the framework uses to
 * rebuild instances, and it delegates to the Parcel constructor.
 */
package com.wellebex.netbus.a1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊卡
 */
public class PatientCardRes implements Parcelable{
    /**
     * The three ids are primitive long, written and read with writeLong and readLong, and they
     * default to 0 when unset.
     */
    private long pcId;//就诊卡id
    private long hosId;//医院id
    private String hosName;//医院名称
    private String hosLogo;//医院logo
    private long patId;//用户id
    private Integer patCardType;//就诊卡类型,如：HIS卡号，诊疗卡，身份证，护照等
    private String patCardNo;//就诊卡号
    private String patCardName;//就诊卡名称
    private String accessPatId;//第三方id
    private String verifyFlag;//是否可以通过手机号进行验证 Y:是; N:否; 空:否
    private String psvFlag;//是否可以通过电子病例进行身份验证
    private String medInsFlag;//医保标记
    private Integer peStatus;//实名验证状态 0-未验证 1-已验证 2-需要验证 3-验证失败 空:没有实名验证的概念
    private Integer reStatus;//医保实名制认证状态
    private String defaultFlag;//是否为默认就诊卡 Y:是; N:否; 空:否
    private String canDefaultFlag;//是否能设置为默认就诊卡  Y:是; N:否; 空:否
    private String phoneNo;//手机号

    /**
     * Leaves every long field at 0 and every other field at null; the Parcel constructor is the
     * other way to build an instance.
     */
    public PatientCardRes() {
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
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


    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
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

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    public Integer getPeStatus() {
        return peStatus;
    }

    public void setPeStatus(Integer peStatus) {
        this.peStatus = peStatus;
    }

    public Integer getReStatus() {
        return reStatus;
    }

    public void setReStatus(Integer reStatus) {
        this.reStatus = reStatus;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getCanDefaultFlag() {
        return canDefaultFlag;
    }

    public void setCanDefaultFlag(String canDefaultFlag) {
        this.canDefaultFlag = canDefaultFlag;
    }

    public String getHosLogo() {
        return hosLogo;
    }

    public void setHosLogo(String hosLogo) {
        this.hosLogo = hosLogo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getMedInsFlag() {
        return medInsFlag;
    }

    public void setMedInsFlag(String medInsFlag) {
        this.medInsFlag = medInsFlag;
    }


    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * peStatus and reStatus are written with writeValue, because writeInt cannot hold null; a null
     * patCardType is written as -1, the value readers use for no card type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: pcId, hosId, hosName, hosLogo, patId, then the
        // card type, and so on down to phoneNo.
        dest.writeLong(pcId);
        dest.writeLong(hosId);
        // writeString keeps a null string as null on the reading side, so the text fields need no
        // null checks.
        dest.writeString(hosName);
        dest.writeString(hosLogo);
        dest.writeLong(patId);
        // Null is written as -1; reading it back yields -1, as readers expect for no card type.
        if (patCardType!=null) {
            dest.writeInt(patCardType);
        }else {
            dest.writeInt(-1);
        }
        dest.writeString(patCardNo);
        dest.writeString(patCardName);
        dest.writeString(accessPatId);
        dest.writeString(verifyFlag);
        dest.writeString(psvFlag);
        dest.writeString(medInsFlag);
        // writeValue prefixes a type tag, so these two fields take more space than writeInt would,
        // but null can pass through.
        dest.writeValue(peStatus);
        dest.writeValue(reStatus);
        dest.writeString(defaultFlag);
        dest.writeString(canDefaultFlag);
        dest.writeString(phoneNo);
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR, and the framework
     * finds it by that name, so it must not be renamed or made non-public.
     */
    public static final Parcelable.Creator<PatientCardRes> CREATOR = new Parcelable.Creator<PatientCardRes>() {
        @Override
        public PatientCardRes[] newArray(int size) {
            // Allocates an array of the given size with every slot null, for callers that read
            // arrays of cards.
            return new PatientCardRes[size];
        }

        @Override
        public PatientCardRes createFromParcel(Parcel source) {
            return new PatientCardRes(source);
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading hosName before
     * hosId, for example, would misread the bytes of the long as a string and shift every later
     * field.
     */
    public PatientCardRes(Parcel parcel){
        this.pcId=parcel.readLong();
        this.hosId=parcel.readLong();
        this.hosName=parcel.readString();
        this.hosLogo=parcel.readString();
        this.patId=parcel.readLong();
        this.patCardType=parcel.readInt();
        this.patCardNo=parcel.readString();
        this.patCardName=parcel.readString();
        this.accessPatId=parcel.readString();
        this.verifyFlag=parcel.readString();
        this.psvFlag=parcel.readString();
        this.medInsFlag=parcel.readString();
        // peStatus and reStatus come back as null when they were null, which keeps the
        // "empty means no real-name concept" case.
        this.peStatus=(Integer) parcel.readValue(Integer.class.getClassLoader());
        this.reStatus=(Integer) parcel.readValue(Integer.class.getClassLoader());
        // The last three strings come after the two status values, matching the write order, and
        // phoneNo is the final item in the parcel.
        this.defaultFlag=parcel.readString();
        this.canDefaultFlag=parcel.readString();
        this.phoneNo=parcel.readString();
    }

}
