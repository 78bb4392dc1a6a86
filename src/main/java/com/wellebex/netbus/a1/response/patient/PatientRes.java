/*
 * Holds one patient's record: identity and contact details, relation, sex, age and birthday,
 * height, weight and blood type, card fields, guardian details and two flags. The class implements
 * Android Parcelable so the whole record can be written to a Parcel and rebuilt from it.
 * writeToParcel writes every field in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR hands incoming Parcels to that constructor. Two getters derive
 * values instead of returning the raw field: getAge turns a missing age into 0, and isVerbosePat
 * turns the stored Integer into a boolean.
 */
package com.wellebex.netbus.a1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：患者
 */
public class PatientRes implements Parcelable {
    private Long patId;
    private String patName;
    private Long usId;
    private String idCardNo;
    private String defaultPatFlag;
    private String phoneNo;
    private String relation;
    private Double height;
    private Double weight;
    private String bloodType;
    private String patCardNo;
    private String patCardName;
    private String psvFlag;
    private Integer cardNum;
    private Integer sex;
    private Integer age;
    private String birthday;
    private String guardianName;
    private String guardianIdCardNo;
    /**
     * A primitive boolean, so it is false until set; unlike the boxed fields it cannot be null and
     * is parcelled as a single byte.
     */
    private boolean cmAuthFlag;
    /**
     * Kept as a nullable Integer; getIsVerbosePat returns it raw, and isVerbosePat reduces it to a
     * boolean.
     */
    private Integer isVerbosePat;


    /**
     * Sets ten fields from the arguments. usId, height, weight, bloodType, patCardNo, patCardName,
     * psvFlag, cardNum, age and isVerbosePat stay null, and cmAuthFlag stays false. The argument
     * order differs from the field order: defaultPatFlag is passed last, after guardianIdCardNo,
     * so positional calls must follow this signature.
     */
    public PatientRes(Long patId, String patName, String idCardNo,
                      String phoneNo,String relation, Integer sex, String birthday, String guardianName,
                      String guardianIdCardNo,String defaultPatFlag) {
        super();
        this.patId = patId;
        this.patName = patName;
        this.idCardNo = idCardNo;
        this.defaultPatFlag =defaultPatFlag;
        this.phoneNo = phoneNo;
        this.relation = relation;
        this.sex = sex;
        this.birthday = birthday;
        this.guardianName = guardianName;
        this.guardianIdCardNo = guardianIdCardNo;
    }

    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * 空构造方法
     */
    public PatientRes() {
        super();
    }

    /**
     * 获取患者ID
     *
     * @return
     */
    public Long getPatId() {
        return patId;
    }

    /**
     * 设置患者ID
     *
     * @param patId
     */
    public void setPatId(Long patId) {
        this.patId = patId;
    }

    /**
     * 获取患者姓名
     *
     * @return
     */
    public String getPatName() {
        return patName;
    }

    /**
     * 设置患者姓名
     *
     * @param patName
     */
    public void setPatName(String patName) {
        this.patName = patName;
    }


    /**
     * 获取患者默认标识
     * @return
     */
    public String getDefaultPatFlag() {
        return defaultPatFlag;
    }

    /**
     * 设置患者默认标识
     * @param defaultPatFlag
     */
    public void setDefaultPatFlag(String defaultPatFlag) {
        this.defaultPatFlag = defaultPatFlag;
    }

    /**
     * 获取身份证号码
     *
     * @return
     */
    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * 设置身份证号码
     *
     * @param idCardNo
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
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

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    /**
     * 获取电话号码
     *
     * @return
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * 设置电话号码
     *
     * @param phoneNo
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 获取与患者关系
     *
     * @return
     */
    public String getRelation() {
        return relation;
    }

    /**
     * 设置与患者关系
     *
     * @param relation
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Integer getCardNum() {
        return cardNum;
    }

    public void setCardNum(Integer cardNum) {
        this.cardNum = cardNum;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianIdCardNo() {
        return guardianIdCardNo;
    }

    public void setGuardianIdCardNo(String guardianIdCardNo) {
        this.guardianIdCardNo = guardianIdCardNo;
    }

    /**
     * Returns the stored Integer unchanged, which may be null; use isVerbosePat for a null-safe
     * boolean.
     */
    public Integer getIsVerbosePat() {
        return isVerbosePat;
    }

    /**
     * Unboxes with a null guard, so a missing age returns 0 instead of throwing
     * NullPointerException. For example, after setAge(null), getAge() gives 0, so callers cannot
     * tell an unset age from an age of 0.
     */
    public int getAge() {
        return age == null ? 0 : age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * True only when the field holds exactly 1. A null check runs before the comparison so nothing
     * is unboxed when the value is absent; null, 0, 2 or any other value all give false.
     */
    public boolean isVerbosePat() {

        return isVerbosePat != null && isVerbosePat == 1;
    }

    public void setIsVerbosePat(Integer isVerbosePat) {
        this.isVerbosePat = isVerbosePat;
    }

    /**
     * Returns the primitive flag, which is false when it was never set or when the Parcel held a 0
     * byte.
     */
    public boolean getCmAuthFlag() {
        return cmAuthFlag;
    }

    public void setCmAuthFlag(boolean cmAuthFlag) {
        this.cmAuthFlag = cmAuthFlag;
    }

    /**
     * Returning 0 declares that the parcelled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 21 fields in declaration order. Boxed numbers go through writeValue, which stores
     * a type tag so null survives the round trip. Strings go through writeString, which also
     * carries null. Any field added or moved here must move to the same position in
     * PatientRes(Parcel), because Parcel reads are positional and a mismatch shifts every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.patId);
        dest.writeString(this.patName);
        dest.writeValue(this.usId);
        dest.writeString(this.idCardNo);
        dest.writeString(this.defaultPatFlag);
        dest.writeString(this.phoneNo);
        dest.writeString(this.relation);
        dest.writeValue(this.height);
        dest.writeValue(this.weight);
        dest.writeString(this.bloodType);
        dest.writeString(this.patCardNo);
        dest.writeString(this.patCardName);
        dest.writeString(this.psvFlag);
        dest.writeValue(this.cardNum);
        dest.writeValue(this.sex);
        dest.writeValue(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.guardianName);
        dest.writeString(this.guardianIdCardNo);
        // The primitive flag is packed into one byte, 1 for true and 0 for false, rather than a
        // tagged value.
        dest.writeByte(this.cmAuthFlag ? (byte) 1 : (byte) 0);
        dest.writeValue(this.isVerbosePat);
    }

    /**
     * Rebuilds the object by reading in exactly the order writeToParcel wrote. readValue returns
     * the tagged object or null, and the cast restores the boxed type. The constructor is
     * protected and is reached through CREATOR.
     */
    protected PatientRes(Parcel in) {
        this.patId = (Long) in.readValue(Long.class.getClassLoader());
        this.patName = in.readString();
        this.usId = (Long) in.readValue(Long.class.getClassLoader());
        this.idCardNo = in.readString();
        this.defaultPatFlag = in.readString();
        this.phoneNo = in.readString();
        this.relation = in.readString();
        this.height = (Double) in.readValue(Double.class.getClassLoader());
        this.weight = (Double) in.readValue(Double.class.getClassLoader());
        this.bloodType = in.readString();
        this.patCardNo = in.readString();
        this.patCardName = in.readString();
        this.psvFlag = in.readString();
        this.cardNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.birthday = in.readString();
        this.guardianName = in.readString();
        this.guardianIdCardNo = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        this.cmAuthFlag = in.readByte() != 0;
        this.isVerbosePat = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The Parcelable mechanism looks up this static field, which must be named CREATOR, to rebuild
     * instances. newArray only allocates a typed array whose slots are null.
     */
    public static final Creator<PatientRes> CREATOR = new Creator<PatientRes>() {
        @Override
        public PatientRes createFromParcel(Parcel source) {
            return new PatientRes(source);
        }

        @Override
        public PatientRes[] newArray(int size) {
            return new PatientRes[size];
        }
    };
}
