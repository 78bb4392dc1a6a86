/*
 * Holds a self-created patient case record as plain fields with getters and setters: a numeric
 * record id, a patient id, and disease, allergy, chief complaint and onset time text.
 */
package com.wellebex.netbus.a1.response.patientreadme;

/**
 * 描述：患者自建病例
 */
public class PatientReadmediscRes {
    /**
     * A primitive long, so a record whose id was never set reads as 0.
     */
    private long pwId;// 病历id

    /**
     * A String here, while PatientRes and PrescriptionDrugRes keep patId as a Long.
     */
    private String patId;// 患者id

    private String disease;// 疾病描述

    private String allergic;// 过敏记录

    private String symptom;// 主诉

    private String diseaseTime;// 起病时间

    public long getPwId() {
        return pwId;
    }

    public void setPwId(long pwId) {
        this.pwId = pwId;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getDiseaseTime() {
        return diseaseTime;
    }

    public void setDiseaseTime(String diseaseTime) {
        this.diseaseTime = diseaseTime;
    }
}
