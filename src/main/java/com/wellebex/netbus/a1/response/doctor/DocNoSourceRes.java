/*
 * Holds one bookable time slot under a schedule, with its identifiers, expected time window,
 * remaining count and state, as plain fields with getters and setters and no logic.
 */
package com.wellebex.netbus.a1.response.doctor;

public class DocNoSourceRes {

    private Long schId;
    private String accessSchId;
    private String takeIndex;
    private String takenStatus;
    /**
     * The expected start and end times are raw strings; nothing here parses them or checks that
     * the start comes before the end.
     */
    private String expectStime;
    private String expectEtime;
    /**
     * timeRemainNo is the only primitive field, so a missing value reads as 0, the same as a slot
     * with nothing left; every other field stays null when absent.
     */
    private int timeRemainNo;
    private Integer dayType;
    private String signalId;
    private Integer state;//号源状态 1可预约 2约满

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }

    public String getAccessSchId() {
        return accessSchId;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    public String getTakenStatus() {
        return takenStatus;
    }

    public void setTakenStatus(String takenStatus) {
        this.takenStatus = takenStatus;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public int getTimeRemainNo() {
        return timeRemainNo;
    }

    public void setTimeRemainNo(int timeRemainNo) {
        this.timeRemainNo = timeRemainNo;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public String getSignalId() {
        return signalId;
    }

    public void setSignalId(String signalId) {
        this.signalId = signalId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
