/*
 * Plain data holder for the detail view of one inpatient stay, with status flags, deposit balance,
 * department, dates, two parallel sets of cost totals and a list of fee categories. Through
 * HospitalizedCateFeeRes, which holds its own item list, it forms a three-level structure of stay,
 * category and item. zyNo here is a String, whereas HosSettlementRes holds it as a Long.
 */
package com.wellebex.netbus.a1.response.hospitalized;

import java.util.List;

/**
 * 住院明细
 */
public class HospitalizedDetailRes {
    private String zyNo;
    /**
     * Status and flag fields, including isSupportRecharge, are raw strings, and their allowed
     * values are not checked here.
     */
    private String cyxjStatus;
    /**
     * All money fields are nullable Double, so a missing amount reads as null rather than 0.
     */
    private Double depositBalance;
    private String deptName;
    private Double healCost;
    private String inHosDate;
    private String isSupportRecharge;
    private String leaveHosDate;
    /**
     * The mx-prefixed totals form a separate set beside healCost, selfCost and totalCost; nothing
     * here keeps them consistent with the unprefixed ones or with the category totals.
     */
    private Double mxHealCost;
    private Double mxSelfCost;
    private Double mxTotalCost;
    private Double selfCost;
    private Double totalCost;
    private String zyStatus;

    /**
     * The list is stored and returned as the same reference, so edits made through the list
     * returned by getCates change this object's content.
     */
    private List<HospitalizedCateFeeRes> cates;

    public List<HospitalizedCateFeeRes> getCates() {
        return cates;
    }

    public void setCates(List<HospitalizedCateFeeRes> cates) {
        this.cates = cates;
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

    public Double getMxHealCost() {
        return mxHealCost;
    }

    public void setMxHealCost(Double mxHealCost) {
        this.mxHealCost = mxHealCost;
    }

    public Double getMxSelfCost() {
        return mxSelfCost;
    }

    public void setMxSelfCost(Double mxSelfCost) {
        this.mxSelfCost = mxSelfCost;
    }

    public Double getMxTotalCost() {
        return mxTotalCost;
    }

    public void setMxTotalCost(Double mxTotalCost) {
        this.mxTotalCost = mxTotalCost;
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
