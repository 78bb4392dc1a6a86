/*
 * Defines the main module's jump actions for the main, welcome and module-more screens. The
 * constructor builds each action string once from the package name, "main", the version and the
 * class name, and val() returns it.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Main模块跳转Action定义
 * 
 * 
 */
public enum MainActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 主界面
    ACTION_MAIN_MAIN_A1(1, "MainActivity"),
    // 欢迎界面
    ACTION_MAIN_WELCOME_A1(1, "WelcomeActivity"),
    // 模块更多界面
    ACTION_MAIN_MORE_A1(1, "ModuleMoreActivity");

    /**
     * Module segment for these three actions.
     */
    private static final String MODULE_NAME = "main";
    /**
     * Assigned once and then only read.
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
    private MainActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_MAIN_WELCOME_A1 gives P.main.a1.WelcomeActivity. Since this
        // runs during enum initialization, the package name must be available before the enum is
        // first used.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the precomputed action.
        return this.actionName;
    }
}
