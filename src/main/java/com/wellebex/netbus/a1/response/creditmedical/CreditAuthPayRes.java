/*
 * Holds one credit authorised-payment record as plain fields with getters and setters, with no
 * logic or validation. Every field is a boxed type, so any field the response leaves out stays
 * null, and status is not checked against the listed codes.
 */
package com.wellebex.netbus.a1.response.creditmedical;

import java.util.List;

public class CreditAuthPayRes {
    private Long pprId;//授权支付记录ID
    private Integer status;//	授权支付状态  1-待支付 2-取消 3-支付中 4-生效（已支付） 5-退款待支付
    private Integer hosId;//医院ID
    private Integer patId;//患者ID
    private Integer pcId;//就诊卡ID
    /**
     * The getter returns this same list and the setter stores the caller's list without copying,
     * so a change made through either one shows in the other.
     */
    private List<Long> costIds;//就诊业务费用ID

    public Long getPprId() {
        return pprId;
    }

    public void setPprId(Long pprId) {
        this.pprId = pprId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getHosId() {
        return hosId;
    }

    public void setHosId(Integer hosId) {
        this.hosId = hosId;
    }

    public Integer getPatId() {
        return patId;
    }

    public void setPatId(Integer patId) {
        this.patId = patId;
    }

    public Integer getPcId() {
        return pcId;
    }

    public void setPcId(Integer pcId) {
        this.pcId = pcId;
    }

    public List<Long> getCostIds() {
        return costIds;
    }

    public void setCostIds(List<Long> costIds) {
        this.costIds = costIds;
    }
}
