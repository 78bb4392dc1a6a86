/*
 * Holds one top-level fee category of an inpatient stay: its name, a total cost and the list of
 * HospitalizedCateFeeItemRes entries under it.
 */
package com.wellebex.netbus.a1.response.hospitalized;

import java.util.List;

/**
 * 住院第一级分类信息
 */
public class HospitalizedCateFeeRes {
    private String cateName;
    /**
     * The total is stored as given rather than summed from items, and as a Double it may be null.
     */
    private Double cateTotalCost;
    private List<HospitalizedCateFeeItemRes> items;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public Double getCateTotalCost() {
        return cateTotalCost;
    }

    public void setCateTotalCost(Double cateTotalCost) {
        this.cateTotalCost = cateTotalCost;
    }

    public List<HospitalizedCateFeeItemRes> getItems() {
        return items;
    }

    public void setItems(List<HospitalizedCateFeeItemRes> items) {
        this.items = items;
    }
}
