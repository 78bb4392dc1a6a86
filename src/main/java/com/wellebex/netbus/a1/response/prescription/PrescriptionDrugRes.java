/*
 * Describes one drug line of a prescription. It holds ids linking the detail, prescription,
 * patient, doctor and drug, then the drug's code, names, specification, usage text, count, two
 * cost values, picture and a minimum pack number. Every id is a boxed Long and minPackNum is an
 * Integer, so each can be null. The count and both costs are Strings, so callers must parse them
 * before doing any arithmetic. The class has only getters and setters.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 描述：药品
 */
public class PrescriptionDrugRes {
    private Long pMedDetailId;

    private Long pscriptId;

    private Long patId;

    private Long docId;

    private Long medId;

    private String medCode;

    private String medName;

    private String medSpecificaions;

    private String medUsage;

    private String usageDesc;

    /**
     * Held as text rather than a number, so no numeric range is enforced here.
     */
    private String medCount;

    /**
     * Both cost fields are Strings; this class neither parses, sums nor compares them.
     */
    private String medHealCost;

    private String medSelfCost;

    private String medPic;

    private String medChemName;

    /**
     * A nullable Integer, so callers that unbox it must check for null first or risk a
     * NullPointerException.
     */
    private Integer minPackNum;

    /**
     * Under JavaBeans naming, getpMedDetailId maps to the property pMedDetailId, while
     * getPMedDetailId would map to PMedDetailId. Renaming these accessors therefore changes the
     * property name that bean-based tools see.
     */
    public Long getpMedDetailId() {
        return pMedDetailId;
    }

    public void setpMedDetailId(Long pMedDetailId) {
        this.pMedDetailId = pMedDetailId;
    }

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getMedId() {
        return medId;
    }

    public void setMedId(Long medId) {
        this.medId = medId;
    }

    public String getMedCode() {
        return medCode;
    }

    public void setMedCode(String medCode) {
        this.medCode = medCode;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getMedSpecificaions() {
        return medSpecificaions;
    }

    public void setMedSpecificaions(String medSpecificaions) {
        this.medSpecificaions = medSpecificaions;
    }

    public String getMedUsage() {
        return medUsage;
    }

    public void setMedUsage(String medUsage) {
        this.medUsage = medUsage;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    public String getMedCount() {
        return medCount;
    }

    public void setMedCount(String medCount) {
        this.medCount = medCount;
    }

    public String getMedHealCost() {
        return medHealCost;
    }

    public void setMedHealCost(String medHealCost) {
        this.medHealCost = medHealCost;
    }

    public String getMedSelfCost() {
        return medSelfCost;
    }

    public void setMedSelfCost(String medSelfCost) {
        this.medSelfCost = medSelfCost;
    }

    public String getMedPic() {
        return medPic;
    }

    public void setMedPic(String medPic) {
        this.medPic = medPic;
    }

    public String getMedChemName() {
        return medChemName;
    }

    public void setMedChemName(String medChemName) {
        this.medChemName = medChemName;
    }

    public Integer getMinPackNum() {
        return minPackNum;
    }

    public void setMinPackNum(Integer minPackNum) {
        this.minPackNum = minPackNum;
    }
}
