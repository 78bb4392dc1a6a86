/*
 * Defines the message module's jump actions for the system message list and detail, consultation
 * and my-doctor lists, and a bring-to-front target. Each constant gives a fixed action string made
 * from the package name, "message", the version and a class name. Not every class name is an
 * Activity: one ends in Receiver.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * msg模块跳转Action定义
 * 
 * 
 */
public enum MessageActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 系统消息列表
    ACTION_MESSAGE_SYSTEM_LIST_A1(1, "MessageSysListActivity"),
    // 系统消息详情
    ACTION_MESSAGE_SYSTEM_DETAIL_A1(1, "MessageSysDetailActivity"),
    // 拉到前台设置
    ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1(1, "BringToFrontReceiver"),
    // 问诊消息列表
    ACTION_MESSAGE_CONSULATION_LIST_A1(1, "MessageConsListActivity"),
    // 我的医生消息列表
    ACTION_MESSAGE_MYDOC_LIST_A1(1, "MessageMyDocLisActivity");

    /**
     * Module segment for every message action.
     */
    private static final String MODULE_NAME = "message";
    /**
     * Set once by the constructor and never changed.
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
    private MessageActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1 gives
        // P.message.a1.BringToFrontReceiver. The same dotted pattern is used whether the target is
        // a screen or a receiver.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the string composed at enum load time.
        return this.actionName;
    }
}
