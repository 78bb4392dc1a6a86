/*
 * Defines the hospital-info module's single jump action, the hospital selection screen. Its action
 * string is built once from the package name, "hosinfo", the version and the class name, and read
 * via val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum HosInfoActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 医院选择
    ACTION_HOS_SELECT_A1(1, "HosListSelectActivity");

    /**
     * Module segment for this enum's action string.
     */
    private static final String MODULE_NAME = "hosinfo";
    /**
     * Assigned once during enum initialization.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     * 
     * @param actionMainVersion
     *            Action版本
     * @param className
     *            模块名称Activity名
     */
    private HosInfoActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_HOS_SELECT_A1 yields P.hosinfo.a1.HosListSelectActivity.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the precomputed action string.
        return this.actionName;
    }
}
