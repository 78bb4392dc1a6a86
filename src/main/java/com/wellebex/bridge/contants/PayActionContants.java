/*
 * Defines the pay module's single jump action, the common payment screen. Its string is composed
 * once from the package name, "pay", the version and the class name, and read via val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum PayActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 公共支付
    ACTION_PAY_COMMON_A1(1, "CommonPayActivity");

    /**
     * Module segment for the payment action.
     */
    private static final String MODULE_NAME = "pay";
    /**
     * Assigned once in the constructor.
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
    private PayActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_PAY_COMMON_A1 yields P.pay.a1.CommonPayActivity. The package
        // name is read once, when the enum first loads.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the cached action string.
        return this.actionName;
    }
}
