/*
 * Holds one heading and its text from a drug's package insert as two strings. Nothing here checks
 * that either one is present.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

/**
 * 药品说明书的一项
 */
public class OnlinePurchaseDrugIntroItemRes {
    /**
     * 标题
     */
    private String itemLabel;
    /**
     * 内容
     */
    private String itemValue;

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
