/*
 * Defines the hospital-navigation module's jump action for the hospital map. The string is
 * composed once from the package name, "hosnavi", the version and the class name, and exposed
 * through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Single-constant enum; add a constant to add a navigation target.
 */
public enum HosNaviActionContants {

    /**
     * 医院导航 Action值定义
     */
    // 医院地图
    ACTION_HOSNAVI_HOSMAP_A1(1, "HosMapActivity");


    /**
     * Module segment used in the action string.
     */
    private static final String MODULE_NAME = "hosnavi";
    /**
     * Set by the constructor only.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     *
     * @param actionMainVersion Action版本
     * @param className         模块名称Activity名
     */
    private HosNaviActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_HOSNAVI_HOSMAP_A1 gives P.hosnavi.a1.HosMapActivity.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }


    /**
     * @return action值
     */
    public String val() {
        // Returns the cached string.
        return this.actionName;
    }
}
