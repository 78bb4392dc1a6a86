/*
 * Holds the unpaid-fee result: whether every item may be selected at once, the insurance type,
 * totals across all items, the insurance settlement status, a hint, and the UnpaidGroupRes groups.
 * Each accessor stores or returns its field unchanged, except getIsSelectAllPay, which turns the
 * Integer flag into a boolean.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 所有自费费用信息服务(UnpaidFeeResultRes)
 *
 */

public class UnPaidFeeResultRes {

    private Integer isSelectAllPay; /*能否全选*/
    private Integer clinicPayType; /*医保类型*/
    /**
     * 所有项目总额
     */
    private Double totalOfAll;
    /**
     * 所有项目自费金额
     */
    private Double feeOfAll;
    /**
     * 所有项目医保金额
     */
    private Double medInsOfAll;
    /**
     * 所有项目预结算金额
     */
    private Double preCostOfAll;
    /**
     * 预医保实际结算状态
     */
    private String medInsActualStatus;
    /**
     * 所有自费费用组
     */
    private List<UnpaidGroupRes> groups;

    /**
     * Returned as stored; null when it was never set.
     */
    private String hintInfo;

    /**
     * Returns true only when the flag equals 1, so null, 0 and any other value give false. The
     * null check has to come first, because comparing a null Integer with 1 unboxes it and throws
     * NullPointerException. Example: 1 gives true, 2 gives false, and null gives false.
     */
    public boolean getIsSelectAllPay() {
        return isSelectAllPay != null && isSelectAllPay == 1;
    }

    public void setIsSelectAllPay(Integer isSelectAllPay) {
        this.isSelectAllPay = isSelectAllPay;
    }

    public Integer getClinicPayType() {
        return clinicPayType;
    }

    public void setClinicPayType(Integer clinicPayType) {
        this.clinicPayType = clinicPayType;
    }

    public Double getTotalOfAll() {
        return totalOfAll;
    }

    public void setTotalOfAll(Double totalOfAll) {
        this.totalOfAll = totalOfAll;
    }

    public Double getFeeOfAll() {
        return feeOfAll;
    }

    public void setFeeOfAll(Double feeOfAll) {
        this.feeOfAll = feeOfAll;
    }

    public Double getMedInsOfAll() {
        return medInsOfAll;
    }

    public void setMedInsOfAll(Double medInsOfAll) {
        this.medInsOfAll = medInsOfAll;
    }

    public String getMedInsActualStatus() {
        return medInsActualStatus;
    }

    public void setMedInsActualStatus(String medInsActualStatus) {
        this.medInsActualStatus = medInsActualStatus;
    }

    public List<UnpaidGroupRes> getGroups() {
        return groups;
    }

    public void setGroups(List<UnpaidGroupRes> groups) {
        this.groups = groups;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    public Double getPreCostOfAll() {
        return preCostOfAll;
    }

    public void setPreCostOfAll(Double preCostOfAll) {
        this.preCostOfAll = preCostOfAll;
    }
}
