/*
 * Plain data holder for one relation record that pairs doc-prefixed fields with pat-prefixed
 * fields, plus deletion markers, session settings and a flag. Every field is a reference type, so
 * any value the source omits stays null, and callers must check for null before unboxing. No
 * parceling or serialization is implemented, so an instance is shared only by reference within the
 * process.
 */
package com.wellebex.netbus.a1.response.message;

/**
 * Getters return stored references and setters replace them with no checks, so nothing here keeps
 * related fields such as relationId, docId and patId consistent with each other.
 */
public class MessageMyDocRes {
    /**
     * Boxed ids keep null distinct from 0. Unboxing getRelationId, getDocId, getHosId, getUsId or
     * getPatId into a long throws NullPointerException when the field was never set.
     */
    private Long relationId;
    private Long docId;
    private String docName;
    private String mediLevelName;
    private Long hosId;
    private String hosName;
    private String docHeadPhoto;
    private String sectName;
    private String deptName;
    private Long usId;
    private Long patId;
    private String patName;
    private String patHeadPhoto;
    private String patPhoneNo;
    /**
     * patSex is an Integer with no set of allowed values defined in this class, and unboxing it
     * while unset throws NullPointerException.
     */
    private Integer patSex;
    /**
     * isDeleted and patIsDeleted are Strings rather than booleans, so checks must compare contents
     * with equals, and null is a third possible state.
     */
    private String isDeleted;
    private String patIsDeleted;
    /**
     * sessionSwitch and sessionSwitchStr are stored independently; setting one does not change the
     * other, so code that updates the switch must set both if both are read later.
     */
    private Integer sessionSwitch;
    private String sessionSwitchStr;
    /**
     * Integer flag with no meaning assigned in this class; it stays null when the source omits it.
     */
    private Integer firstConsFreeFlag;

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatHeadPhoto() {
        return patHeadPhoto;
    }

    public void setPatHeadPhoto(String patHeadPhoto) {
        this.patHeadPhoto = patHeadPhoto;
    }

    public String getPatPhoneNo() {
        return patPhoneNo;
    }

    public void setPatPhoneNo(String patPhoneNo) {
        this.patPhoneNo = patPhoneNo;
    }

    public Integer getPatSex() {
        return patSex;
    }

    public void setPatSex(Integer patSex) {
        this.patSex = patSex;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPatIsDeleted() {
        return patIsDeleted;
    }

    public void setPatIsDeleted(String patIsDeleted) {
        this.patIsDeleted = patIsDeleted;
    }

    public Integer getSessionSwitch() {
        return sessionSwitch;
    }

    public void setSessionSwitch(Integer sessionSwitch) {
        this.sessionSwitch = sessionSwitch;
    }

    public String getSessionSwitchStr() {
        return sessionSwitchStr;
    }

    public void setSessionSwitchStr(String sessionSwitchStr) {
        this.sessionSwitchStr = sessionSwitchStr;
    }

    public Integer getFirstConsFreeFlag() {
        return firstConsFreeFlag;
    }

    public void setFirstConsFreeFlag(Integer firstConsFreeFlag) {
        this.firstConsFreeFlag = firstConsFreeFlag;
    }
}
