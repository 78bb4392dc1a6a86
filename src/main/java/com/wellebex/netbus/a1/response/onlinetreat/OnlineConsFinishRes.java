/*
 * Carries the outcome of finishing a consultation. Status, end type and finish time are all
 * strings, so this class neither checks their values nor parses the time.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineConsFinishRes {

    /**
     * A boxed Long, so a missing id reads null, unlike the primitive consId in ChatMsgRes.
     */
    private Long consId;

    private String consStatus;

    private String endType;

    private String finishTime;

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
