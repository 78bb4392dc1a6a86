/*
 * Holds a single int, patMaxNum, behind a plain getter and setter, so an unset value reads as 0.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 描述：user scale maxnum
 */
public class PatientMaxNumRes {
    private int patMaxNum;

    public int getPatMaxNum() {
        return patMaxNum;
    }

    public void setPatMaxNum(int patMaxNum) {
        this.patMaxNum = patMaxNum;
    }
}
