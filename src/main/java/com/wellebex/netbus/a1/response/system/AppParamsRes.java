/*
 * Holds one cloud configuration parameter, identified by module, parameter code, hospital and
 * channel, with its value kept as a String. The fields are protected, so subclasses can read them
 * directly rather than only through the getters.
 */
package com.wellebex.netbus.a1.response.system;

import java.io.Serializable;

/**
 * 云端配置参数(按医院、模块、渠道区分)
 */
public class AppParamsRes implements Serializable {
    /**
     * A fixed serialVersionUID, so serialized copies stay readable while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every value is a String or a boxed type, so any of them can be null when the sender omits
     * it.
     */
    protected String name; // 参数名称
    protected Long hosId; // 医院id，0表示通用
    protected String module; // 模块
    protected String paramcode; // 参数编码
    protected String value; // 参数值
    protected Integer channel; // 渠道

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getParamcode() {
        return paramcode;
    }

    public void setParamcode(String paramcode) {
        this.paramcode = paramcode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }
}
