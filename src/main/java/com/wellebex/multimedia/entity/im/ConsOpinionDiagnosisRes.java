/*
 * Serializable code-and-name pair with plain getters and setters and no validation.
 */
package com.wellebex.multimedia.entity.im;

import java.io.Serializable;

/**
 * 会诊意见中的一条诊断
 */
public class ConsOpinionDiagnosisRes implements Serializable {

    /**
     * Both fields stay null until set.
     */
    private String diagnosisCode;

    private String diagnosisName;

    public String getDiagnosisCode() {
        return diagnosisCode;
    }

    public void setDiagnosisCode(String diagnosisCode) {
        this.diagnosisCode = diagnosisCode;
    }

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }
}
