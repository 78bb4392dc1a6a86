/*
 * Holds one prescription list entry: its id, the related prescription id, patient, doctor,
 * department, time, fee type and online-purchase flag.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方
 */
public class PrescriptionRes {
    /**
     * 处方ID
     */
    private long pscriptId;
    /**
     * 关联处方ID
     */
    private String accPscriptId;
    /**
     * 就诊人
     */
    private String patName;
    /**
     * 医生
     */
    private String docName;
    /**
     * 科室
     */
    private String depName;
    /**
     * 开方时间
     */
    private String createTime;
    /**
     * 费用类型
     */
    private int feeType;
    /**
     * 是否已在线购药（有购药订单）：Y是
     */
    private String opmFlag;

    /**
     * pscriptId is a primitive long, so an absent id reads as 0 rather than null, unlike the
     * String accPscriptId.
     */
    public long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccPscriptId() {
        return accPscriptId;
    }

    public void setAccPscriptId(String accPscriptId) {
        this.accPscriptId = accPscriptId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * feeType is an int code whose meanings are not defined here. An absent value reads as 0.
     */
    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /**
     * opmFlag is a String. Comparing with "Y".equals(flag) makes a null flag give false instead of
     * throwing.
     */
    public String getOpmFlag() {
        return opmFlag;
    }

    public void setOpmFlag(String opmFlag) {
        this.opmFlag = opmFlag;
    }
}
