/*
 * Custom chat message data for a patient card: userTitle and docTitle strings plus the patient's
 * age and sex, each with a plain getter and setter.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import java.io.Serializable;

/**
 * 就诊人信息卡片消息
 */
public class PatientMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private String userTitle;

    private String docTitle;

    /**
     * Age and sex are free strings, so no format or range is enforced here; any text set is
     * returned unchanged.
     */
    private String patAge;

    private String patSex;

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }
}
