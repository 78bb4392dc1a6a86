/*
 * Holds one personalized system parameter as a code and value pair. The same class also serves as
 * a local database record, which is why it carries an extra numeric id.
 */
package com.wellebex.netbus.a1.response.system;

import com.wellebex.core.db.annotation.Id;

import java.io.Serializable;

/**
 * 个性化(系统)参数，同时作为本地数据库表保存
 */
public class PersonalizedParamsRes implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private int id; // 本地序号
    private String paramCode; // 参数编码
    private String paramValue; // 参数值，开关类参数1为开启

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
