/*
 * Defines the comment module's jump actions. Each constant's action string is built once, when the
 * enum class first initializes, from the app package name, the module name, a version number and a
 * target class name. Callers read the string through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum CommentActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 点评列表
    ACTION_WEB_A1(1, "CommentWebActivity");

    /**
     * Module segment placed after the package name in every action string of this enum.
     */
    private static final String MODULE_NAME = "comment";
    /**
     * Set only in the constructor, so the value cannot change once the enum has loaded.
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
    private CommentActionContants(int actionMainVersion, String className) {
        // Joins the parts with dots and puts "a" before the version number. For package name P,
        // ACTION_WEB_A1 gives P.comment.a1.CommentWebActivity. The package name is read once per
        // constant, at the enum's first use.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the string cached by the constructor.
        return this.actionName;
    }
}
