/*
 * Holds one queue entry's values as plain fields with getter and setter pairs and no logic of its
 * own. Callers fill it through the setters and read it back through the getters. Nothing is
 * checked or derived, so every field stays null (or false for the flag) until it is set. Three
 * fields hold QueRecordVo references kept exactly as they were passed in.
 */
package com.wellebex.netbus.a1.response.queue;

public class QueueListRes {

    /**
     * This is a wrapper type, so a missing count stays null rather than 0, and callers that unbox
     * it into an int must check for null first.
     */
    private Integer beforeTeamNum;
    private String queuePhoto;
    /**
     * This is a primitive, so it reads false when never set. Its getter is named isQueued() while
     * its setter is setIsQueued(), so code that pairs accessors by name sees two different names.
     */
    private boolean isQueued;
    private Integer schEnum;
    private String visitDesc;
    private String name;
    /**
     * This is stored as text, not as a number or duration. Nothing is parsed here, so its format
     * is whatever the setter received.
     */
    private String intervalTime;
    private String schType;
    private String queId;
    /**
     * These getters return the same references the setters received, and no copy is made here.
     */
    private QueRecordVo currentRecord;
    private QueRecordVo patientRecord;
    private QueRecordVo notifyRecord;

    private String deptName;

    private String docName;

    private String location;
    private String dayType;

    public QueRecordVo getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(QueRecordVo currentRecord) {
        this.currentRecord = currentRecord;
    }

    public QueRecordVo getPatientRecord() {
        return patientRecord;
    }

    public void setPatientRecord(QueRecordVo patientRecord) {
        this.patientRecord = patientRecord;
    }

    public QueRecordVo getNotifyRecord() {
        return notifyRecord;
    }

    public void setNotifyRecord(QueRecordVo notifyRecord) {
        this.notifyRecord = notifyRecord;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getSchType() {
        return schType;
    }

    public void setSchType(String schType) {
        this.schType = schType;
    }

    public Integer getBeforeTeamNum() {
        return beforeTeamNum;
    }

    public void setBeforeTeamNum(Integer beforeTeamNum) {
        this.beforeTeamNum = beforeTeamNum;
    }

    public String getQueuePhoto() {
        return queuePhoto;
    }

    public void setQueuePhoto(String queuePhoto) {
        this.queuePhoto = queuePhoto;
    }

    public boolean isQueued() {
        return isQueued;
    }

    public void setIsQueued(boolean isQueued) {
        this.isQueued = isQueued;
    }

    public Integer getSchEnum() {
        return schEnum;
    }

    public void setSchEnum(Integer schEnum) {
        this.schEnum = schEnum;
    }

    public String getVisitDesc() {
        return visitDesc;
    }

    public void setVisitDesc(String visitDesc) {
        this.visitDesc = visitDesc;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }
}
