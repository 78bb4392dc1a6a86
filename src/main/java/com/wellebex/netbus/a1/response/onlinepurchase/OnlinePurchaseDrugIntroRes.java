/*
 * Holds a drug's package-insert data: chemical and trade names, a tips note and a list of
 * OnlinePurchaseDrugIntroItemRes entries. Unlike its neighbours it does not implement Parcelable,
 * so it cannot be written into a Parcel as is.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import java.util.List;

/**
 * 药品说明书
 */

public class OnlinePurchaseDrugIntroRes {

    /**
     * 药品化学名称
     */
    private String drugChemName;

    /**
     * 药品商品名称
     */
    private String drugTradeName;

    /**
     * 备注
     */
    private String tips;

    /**
     * 说明书条目列表
     */
    private List<OnlinePurchaseDrugIntroItemRes> items;


    public String getDrugChemName() {
        return drugChemName;
    }

    public void setDrugChemName(String drugChemName) {
        this.drugChemName = drugChemName;
    }

    public String getDrugTradeName() {
        return drugTradeName;
    }

    public void setDrugTradeName(String drugTradeName) {
        this.drugTradeName = drugTradeName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<OnlinePurchaseDrugIntroItemRes> getItems() {
        return items;
    }

    public void setItems(List<OnlinePurchaseDrugIntroItemRes> items) {
        this.items = items;
    }
}
