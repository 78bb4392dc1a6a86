/*
 * Holds the result of opening online drug purchase for a hospital: whether payment is needed,
 * self-pay and insurance totals as text, the drug list as PrescriptionDrugRes entries and the
 * hospital location as HosInfoRes. It is a plain holder without Parcelable support.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;

import java.util.List;

/**
 * 开启E诊易药结果bean
 */
public class OnlinePurchaseHosDrugInfoRes {

    /**
     * 是否需要支付
     */
    private Boolean isPay;
    /**
     * 自费金额
     */
    private String drugTotalSelfFee;
    /**
     * 医保金额
     */
    private String drugTotalHealFee;
    /**
     * 药品列表
     */
    private List<PrescriptionDrugRes> drugs;

    /**
     * 医院地址、经纬度
     */
    private HosInfoRes hosAddress;

    public HosInfoRes getHosAddress() {
        return hosAddress;
    }

    public void setHosAddress(HosInfoRes hosAddress) {
        this.hosAddress = hosAddress;
    }

    /**
     * isPay is a boxed Boolean and may be null; testing it directly in an if would throw on
     * unboxing, so callers need a null check.
     */
    public Boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }

    public String getDrugTotalSelfFee() {
        return drugTotalSelfFee;
    }

    public void setDrugTotalSelfFee(String drugTotalSelfFee) {
        this.drugTotalSelfFee = drugTotalSelfFee;
    }

    public String getDrugTotalHealFee() {
        return drugTotalHealFee;
    }

    public void setDrugTotalHealFee(String drugTotalHealFee) {
        this.drugTotalHealFee = drugTotalHealFee;
    }

    public List<PrescriptionDrugRes> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<PrescriptionDrugRes> drugs) {
        this.drugs = drugs;
    }
}
