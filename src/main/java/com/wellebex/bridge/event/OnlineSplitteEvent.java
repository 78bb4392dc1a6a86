/*
 * Holds a split flag and the western-medicine prescription id for the prescription-splitting
 * screen. Both are boxed, so each stays null until its setter runs.
 */
package com.wellebex.bridge.event;

/**
 * 拆方界面--更新进行处方拆分
 */
public class OnlineSplitteEvent {

    /**
     当前项目是否已经拆方成功的标记
     */
    private Integer isSplitted;

    /**
     * 西药的处方编号
     */
    private Long pscriptId;

    public Integer getIsSplitted() {
        return isSplitted;
    }

    public void setIsSplitted(Integer isSplitted) {
        this.isSplitted = isSplitted;
    }

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }
}
