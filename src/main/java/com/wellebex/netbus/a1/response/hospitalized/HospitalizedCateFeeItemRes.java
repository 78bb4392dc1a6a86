/*
 * Describes one line of a hospitalization fee breakdown: what the item is, its unit price and
 * quantity as boxed Doubles, and a sign string that marks a charge or a refund. Nothing here
 * multiplies price by quantity or applies the sign; each value is held exactly as set.
 */
package com.wellebex.netbus.a1.response.hospitalized;

/**
 * 住院费用明细项
 */
public class HospitalizedCateFeeItemRes {
    /**
     * 项目名称
     */
    private String itemName;
    /**
     * 规格
     */
    private String itemSpec;
    /**
     * 单位
     */
    private String itemUnit;
    /**
     * 单价
     */
    private Double itemUnitPrice;
    /**
     * 数量
     */
    private Double itemNum;
    /**
     * 收费为+，退费为-
     */
    private String plusOrMinus;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    /**
     * Returns null when no price was set, because the field is a boxed Double. Unboxing it
     * straight into a double would then throw, so check for null first; the quantity getter
     * behaves the same way.
     */
    public Double getItemUnitPrice() {
        return itemUnitPrice;
    }

    public void setItemUnitPrice(Double itemUnitPrice) {
        this.itemUnitPrice = itemUnitPrice;
    }

    public Double getItemNum() {
        return itemNum;
    }

    public void setItemNum(Double itemNum) {
        this.itemNum = itemNum;
    }

    public String getPlusOrMinus() {
        return plusOrMinus;
    }

    public void setPlusOrMinus(String plusOrMinus) {
        this.plusOrMinus = plusOrMinus;
    }
}
