/*
 * Plain data holder for one row in the list of a user's inpatient stays, with the stay number,
 * status strings, department, dates, deposit balance and cost totals. Its fields are a subset of
 * those in HospitalizedDetailRes, leaving out the mx-prefixed totals and the category list, plus
 * fb1, which appears only in this class.
 */
package com.wellebex.netbus.a1.response.hospitalized;

/**
 * 我的住院列表信息
 */
public class HospitalizedListItemRes {
    /**
     * Stored and returned unchanged as text; no other field depends on it.
     */
    private String fb1;
    private String cyxjStatus;
    /**
     * Money fields are boxed Double and default to null, so a row built without them returns null
     * from their getters.
     */
    private Double depositBalance;
    private String deptName;
    private Double healCost;
    private String inHosDate;
    /**
     * A string flag rather than a boolean, so callers must compare its text.
     */
    private String isSupportRecharge;
    private String leaveHosDate;
    private Double selfCost;
    private Double totalCost;
    /**
     * As in HospitalizedDetailRes, zyNo is a String, so a list row's number can be passed to that
     * class without conversion.
     */
    private String zyNo;
    private String zyStatus;

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public String getCyxjStatus() {
        return cyxjStatus;
    }

    public void setCyxjStatus(String cyxjStatus) {
        this.cyxjStatus = cyxjStatus;
    }

    public Double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(Double depositBalance) {
        this.depositBalance = depositBalance;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Double getHealCost() {
        return healCost;
    }

    public void setHealCost(Double healCost) {
        this.healCost = healCost;
    }

    public String getInHosDate() {
        return inHosDate;
    }

    public void setInHosDate(String inHosDate) {
        this.inHosDate = inHosDate;
    }

    public String getIsSupportRecharge() {
        return isSupportRecharge;
    }

    public void setIsSupportRecharge(String isSupportRecharge) {
        this.isSupportRecharge = isSupportRecharge;
    }

    public String getLeaveHosDate() {
        return leaveHosDate;
    }

    public void setLeaveHosDate(String leaveHosDate) {
        this.leaveHosDate = leaveHosDate;
    }

    public Double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(Double selfCost) {
        this.selfCost = selfCost;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public String getZyNo() {
        return zyNo;
    }

    public void setZyNo(String zyNo) {
        this.zyNo = zyNo;
    }

    public String getZyStatus() {
        return zyStatus;
    }

    public void setZyStatus(String zyStatus) {
        this.zyStatus = zyStatus;
    }
}
