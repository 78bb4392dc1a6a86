/*
 * Holds a user's service package detail: an id, service type, name, introduction, explanation and
 * status as strings, plus a list of price and frequency options. All members are fields with plain
 * getters and setters. No value is checked or converted, so each stays null until set.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 用户套餐服务详情实体类
 */
public class CusServiceDetailRes {

    private String dcbId;  //医生套餐设置ID
    private String consType;  //服务类型
    private String serviceName; //服务名称
    private String serviceIntroduction; //服务介绍
    private String serviceExplanation; //服务说明
    private String docDcbStatus; //套餐状态
    /**
     * Each entry gives a service count, day span and price. The setter stores the given list
     * reference and the getter returns it, so changes made through either side are shared.
     */
    private List<FrequencyPriceRes> frequencyPriceList; //套餐价格频次列表

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getServiceExplanation() {
        return serviceExplanation;
    }

    public void setServiceExplanation(String serviceExplanation) {
        this.serviceExplanation = serviceExplanation;
    }

    public String getDocDcbStatus() {
        return docDcbStatus;
    }

    public void setDocDcbStatus(String docDcbStatus) {
        this.docDcbStatus = docDcbStatus;
    }

    public List<FrequencyPriceRes> getFrequencyPriceList() {
        return frequencyPriceList;
    }

    public void setFrequencyPriceList(List<FrequencyPriceRes> frequencyPriceList) {
        this.frequencyPriceList = frequencyPriceList;
    }
}
