/*
 * Holds one drug line: name, spec, unit price and total dose. The two numbers are primitive
 * doubles, so absent values read as 0.0 rather than null.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方药品
 */
public class PrescriptionDrugInfoRes {
    /**
     * 药品名称
     */
    private String drugName;
    /**
     * 规格
     */
    private String spec;
    /**
     * 单价
     */
    private double price;
    /**
     * 总量
     */
    private double totalDose;

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * price and totalDose are stored separately. No total cost is derived from them here.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalDose() {
        return totalDose;
    }

    public void setTotalDose(double totalDose) {
        this.totalDose = totalDose;
    }
}
