/*
 * Plain data holder for a department's introduction, with its id, name, picture id, summary text,
 * phone number and address, each reached through a getter and setter.
 */
package com.wellebex.netbus.a1.response.iguide;

/**
 * 科室简介
 */
public class DepartmentIntroRes {
    /**
     * sectId is a boxed Long and may be null, unlike the primitive ids in DiseaseSymptomsRes and
     * IguideOffRes.
     */
    private Long sectId;
    private String sectName;
    /**
     * The picture is referenced by a string id rather than stored as image data.
     */
    private String sectPicId;
    private String sectSummary;
    private String telNo;
    private String sectAddr;

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getSectPicId() {
        return sectPicId;
    }

    public void setSectPicId(String sectPicId) {
        this.sectPicId = sectPicId;
    }

    public String getSectSummary() {
        return sectSummary;
    }

    public void setSectSummary(String sectSummary) {
        this.sectSummary = sectSummary;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getSectAddr() {
        return sectAddr;
    }

    public void setSectAddr(String sectAddr) {
        this.sectAddr = sectAddr;
    }
}
