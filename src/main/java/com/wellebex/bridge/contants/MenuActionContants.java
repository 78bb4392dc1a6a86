/*
 * Lists the menu module's jump actions: settings, share, statement, help, about, debug settings,
 * recommend and register reminder. Each constant's action string is composed once when the enum
 * loads and is read through val(). Every constant passes version 1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum MenuActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 设置页面
    ACTION_MENU_SETTING_A1(1, "MenuSettingActivity"),

    // 分享页面
    ACTION_MENU_SHARE_A1(1, "MenuShareActivity"),

    // 声明页面
    ACTION_MENU_STATEMENT_A1(1, "MenuStatementActivity"),

    // 帮助页面
    ACTION_MENU_HELP_A1(1, "MenuHelpActivity"),
    // 关于页面
    ACTION_MENU_ABOUT_A1(1, "MenuAboutActivity"),
    // DebugSettingActivity
    ACTION_MENU_DEBUGSETTING_V1(1, "DebugSettingActivity"),
    // 推荐好友，引荐（A1）
    ACTION_MENU_RECOMMEND_INTRODUCTION_A1(1, "MenuRecommendActivity"),
    // 挂号提醒设置
    ACTION_MENU_REGISTER_REMIND_A1(1, "MenuRegisterRemindActivity");

    /**
     * Module segment in every menu action string.
     */
    private static final String MODULE_NAME = "menu";
    /**
     * Only the constructor writes this field.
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
    private MenuActionContants(int actionMainVersion, String className) {
        // The suffix in a constant's name plays no part in the string. ACTION_MENU_DEBUGSETTING_V1
        // passes 1, so for package name P it yields P.menu.a1.DebugSettingActivity.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the action string cached at initialization.
        return this.actionName;
    }
}
