/*
 * Carries a status code, a count and a flag that the existing comment ties to a timeout without
 * contact. All three are nullable wrappers, so unset values stay null and need a null check before
 * unboxing.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineQuqueCountRes {
    private Integer status;
    private Integer rangeCount;
    // 超时未进行沟通标识
    private Boolean missFlag;

    public Boolean getMissFlag() {
        return missFlag;
    }

    public void setMissFlag(Boolean missFlag) {
        this.missFlag = missFlag;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(Integer rangeCount) {
        this.rangeCount = rangeCount;
    }
}
