/*
 * Holds the drugs of an unpaid prescription, with patient name, doctor, prescribing time and
 * diagnosis. It is a lighter view than PrescriptionDetailRes, with no flags, card number or
 * signature.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 未缴费处方的药品详情
 */
public class PrescriptionDrugDetailRes {
    /**
     * 就诊人
     */
    private String patName;
    /**
     * 医生
     */
    private String docName;
    /**
     * 开方时间
     */
    private String createTime;
    /**
     * 诊断
     */
    private String diagnosis;
    /**
     * 药品
     */
    private List<PrescriptionDrugInfoRes> prescriptions;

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

    /**
     * createTime is a plain string, and no date parsing happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * Each entry is a PrescriptionDrugInfoRes. The list stays null until set, so check it before
     * iterating.
     */
    public List<PrescriptionDrugInfoRes> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<PrescriptionDrugInfoRes> prescriptions) {
        this.prescriptions = prescriptions;
    }
}
