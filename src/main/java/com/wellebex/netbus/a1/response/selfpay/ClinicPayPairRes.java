/*
 * Pairs the list of outpatient payment types with one hint string, so a single response carries
 * both the choices and the text shown with them.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 门诊缴费类型及提示
 */
public class ClinicPayPairRes {
    /**
     * 缴费类型
     */
    private List<PayFeeTypeRes> cpps;
    /**
     * 提示
     */
    private String hint;

    public List<PayFeeTypeRes> getCpps() {
        return cpps;
    }

    public void setCpps(List<PayFeeTypeRes> cpps) {
        this.cpps = cpps;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
