/*
 * Holds one price option of a service package: a sub-record id, a number of services, a number of
 * days and a price.
 */
package com.wellebex.netbus.a1.response.revisit;

public class FrequencyPriceRes {

    /**
     * Boxed types let each value be null when absent. Unboxing a null getter result into a
     * primitive throws NullPointerException.
     */
    private Long dcbsId;  //医生套餐子表ID
    private Integer serviceNum;  //服务次数
    private Integer serviceDays;  //服务天数
    private Double servicePrice;   //服务价格

    public Long getDcbsId() {
        return dcbsId;
    }

    public void setDcbsId(Long dcbsId) {
        this.dcbsId = dcbsId;
    }

    public Integer getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(Integer serviceNum) {
        this.serviceNum = serviceNum;
    }

    public Integer getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(Integer serviceDays) {
        this.serviceDays = serviceDays;
    }

    public Double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(Double servicePrice) {
        this.servicePrice = servicePrice;
    }
}
