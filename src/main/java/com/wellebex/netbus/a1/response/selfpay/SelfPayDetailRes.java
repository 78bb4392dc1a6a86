/*
 * Holds the self-pay detail response: overall self-pay, insurance and item totals, plus the list
 * of SelfPayDetailChildRes groups. It is a plain holder and is not Parcelable. Nothing here
 * computes the totals from the groups; each value is returned exactly as stored, and any of them
 * may be null.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 自费详情api 接口返回数据
 *
 */

public class SelfPayDetailRes {
    private Double selfCost;//	自费合计
    private Double healCost;//	医保合计
    private Double totalCost;//	项目合计
    private List<SelfPayDetailChildRes> childs;

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public List<SelfPayDetailChildRes> getChilds() {
        return childs;
    }

    public void setChilds(List<SelfPayDetailChildRes> childs) {
        this.childs = childs;
    }

    public Double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(Double selfCost) {
        this.selfCost = selfCost;
    }

    public Double getHealCost() {
        return healCost;
    }

    public void setHealCost(Double healCost) {
        this.healCost = healCost;
    }
}
