/*
 * Builds an IM message describing a lab report sheet: patient name, sex and age, hospital logo, id
 * and name, sheet name and id, and check date. It can be built empty and filled through setters,
 * or filled in one step by the nine-argument constructor. toJsonString writes all nine fields
 * under data, with the inherited event and classType at the top level. getPatName and setPatName
 * override base-class accessors so that they use this class's own field.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 检验报告单
 */
public class CheckMessageEntity extends BaseCustomMessageEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across changes to the class that keep this
     * value.
     */
    private static final long serialVersionUID = 4642741590987317566L;

    /**
     * 患者名称
     */
    private String patName;

    /**
     * 性别
     */
    private String patSex;

    /**
     * 年龄
     */
    private String patAge;

    /**
     * 医院LOGO
     */
    private String logo;
    /**
     * 报告单名称
     */
    private String sheetName;
    /**
     * HOS_ID
     */
    private Long hosId;

    /**
     * 医院名称
     */
    private String hosName;
    /**
     * 唯一标识ID
     */
    private String sheetId;
    /**
     * 检验日期
     */
    private String checkDate;


    public CheckMessageEntity() {
        super();
    }

    /**
     * Eight of the nine parameters are Strings, so swapping two adjacent String arguments (for
     * example patSex and patAge) still compiles and silently stores them in the wrong fields.
     */
    public CheckMessageEntity(String patName, String patSex, String patAge,
                              String logo, String sheetName, Long hosId,
                              String hosName, String sheetId, String checkDate) {
        super();
        this.patName = patName;
        this.patSex = patSex;
        this.patAge = patAge;
        this.logo = logo;
        this.sheetName = sheetName;
        this.hosId = hosId;
        this.hosName = hosName;
        this.sheetId = sheetId;
        this.checkDate = checkDate;
    }


    /**
     * Overrides the base accessor, so code holding a BaseCustomMessageEntity reference reads this
     * class's private patName field.
     */
    @Override
    public String getPatName() {
        return patName;
    }

    /**
     * Paired with the getter override, so a value set through the base type is returned by
     * getPatName and written by toJsonString.
     */
    @Override
    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * Writes every field of the report under data, e.g. {event, classType, data:{patName, patSex,
     * patAge, logo, sheetName, hosId, hosName, sheetId, checkDate}}.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("patName", patName);
        data.put("patSex", patSex);
        data.put("patAge", patAge);
        data.put("logo", logo);
        data.put("sheetName", sheetName);
        // hosId is the only Long in data; all the other report fields are passed as Strings.
        data.put("hosId", hosId);
        data.put("hosName", hosName);
        data.put("sheetId", sheetId);
        data.put("checkDate", checkDate);
        param.put("data", data);
        return param.toString();
    }
}
