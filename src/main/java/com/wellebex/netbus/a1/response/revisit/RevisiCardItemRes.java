/*
 * Holds one selectable revisit card option: a sub-record id, a number of revisits, a unit, a
 * price, whether it is checked and a payment countdown. Every field is boxed, so any of them can
 * be null.
 */
package com.wellebex.netbus.a1.response.revisit;

/**
 * 复诊卡设置子项
 */
public class RevisiCardItemRes {

    private Long dcbsId; //医生套餐子表ID
    private Integer revisitTimes;  //复诊次数
    private String revisitUnit; //复诊单位
    private Double revisitPrice; //复诊价格
    /**
     * A Boolean, so it can be true, false or null. Unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean checkedStatus; //选中状态
    /**
     * Held as Long here, while RevisitCardRes keeps its countdown as Integer, so copying between
     * them needs a conversion.
     */
    private Long payCountDown; //支付倒计时

    public Long getDcbsId() {
        return dcbsId;
    }

    public void setDcbsId(Long dcbsId) {
        this.dcbsId = dcbsId;
    }

    public Integer getRevisitTimes() {
        return revisitTimes;
    }

    public void setRevisitTimes(Integer revisitTimes) {
        this.revisitTimes = revisitTimes;
    }

    public String getRevisitUnit() {
        return revisitUnit;
    }

    public void setRevisitUnit(String revisitUnit) {
        this.revisitUnit = revisitUnit;
    }

    public Double getRevisitPrice() {
        return revisitPrice;
    }

    public void setRevisitPrice(Double revisitPrice) {
        this.revisitPrice = revisitPrice;
    }

    public Boolean getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(Boolean checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }
}
