/*
 * Holds one prescription for display: patient and visit details, doctor, diagnosis, the doctor's
 * signature as Base64 text, three 0/1 status flags and the prescription lines. Every value is set
 * and read through plain getters and setters, with no checks or conversion.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 处方详情
 */
public class PrescriptionDetailRes {
    /**
     * 就诊人
     */
    private String patName;
    /**
     * 就诊卡号
     */
    private String patCardNo;
    /**
     * 性别
     */
    private String patGender;
    /**
     * 年龄
     */
    private String patAge;
    /**
     * 开方时间
     */
    private String createTime;
    /**
     * 科室
     */
    private String depName;
    /**
     * 医生
     */
    private String docName;
    /**
     * 诊断
     */
    private String diagnosis;
    /**
     * 医生电子签章（Base64）
     */
    private String docDigitalStamp;
    /**
     * 是否医生处方：1是
     */
    private int isDctPres;
    /**
     * 是否已缴费：1是
     */
    private int isPayOff;
    /**
     * 是否过期：1是
     */
    private int isExpired;
    /**
     * 温馨提示
     */
    private String warmReminder;
    /**
     * 处方明细
     */
    private List<PrescriptionDetailListRes> prescriptions;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    /**
     * The card number is kept as a String, so leading zeros survive and no numeric limits apply.
     */
    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatGender() {
        return patGender;
    }

    public void setPatGender(String patGender) {
        this.patGender = patGender;
    }

    /**
     * Age is held as text, so no numeric parsing or range check happens here.
     */
    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    /**
     * createTime is plain text with no date parsing.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * Returns the raw Base64 string. Decoding it to image bytes, and handling a null or empty
     * value, is up to the caller.
     */
    public String getDocDigitalStamp() {
        return docDigitalStamp;
    }

    public void setDocDigitalStamp(String docDigitalStamp) {
        this.docDigitalStamp = docDigitalStamp;
    }

    /**
     * The three flag fields are primitive ints. An absent flag reads as 0 and looks the same as an
     * explicit no.
     */
    public int getIsDctPres() {
        return isDctPres;
    }

    public void setIsDctPres(int isDctPres) {
        this.isDctPres = isDctPres;
    }

    public int getIsPayOff() {
        return isPayOff;
    }

    public void setIsPayOff(int isPayOff) {
        this.isPayOff = isPayOff;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public String getWarmReminder() {
        return warmReminder;
    }

    public void setWarmReminder(String warmReminder) {
        this.warmReminder = warmReminder;
    }

    /**
     * Null until set, so callers that iterate it must check first.
     */
    public List<PrescriptionDetailListRes> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<PrescriptionDetailListRes> prescriptions) {
        this.prescriptions = prescriptions;
    }
}
