/*
 * Groups the drug entries of one prescription: a Long prescription id, a String id and a list of
 * PrescriptionDrugRes items, each of which also carries its own pscriptId. The fields are only
 * stored and returned, and detailList stays null until it is set.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 描述：药品列表
 */
public class PrescriptionDetailListRes {
    private Long pscriptId;

    private String accPscriptId;

    private List<PrescriptionDrugRes> detailList;

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccPscriptId() {
        return accPscriptId;
    }

    public void setAccPscriptId(String accPscriptId) {
        this.accPscriptId = accPscriptId;
    }

    public List<PrescriptionDrugRes> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<PrescriptionDrugRes> detailList) {
        this.detailList = detailList;
    }
}
