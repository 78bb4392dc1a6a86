/*
 * Defines the waiting-queue module's jump actions for condition selection, the queue list and
 * alert settings. The constructor composes each action string once from the package name, "queue",
 * the version and the class name, and val() returns it.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Enum of queue targets, each holding one fixed action string.
 */
public enum QueueActionContants {

    /**
     * 候诊模块跳转Action值定义
     */
    // 候诊首页条件选择
    ACTION_QUEUE_CONDITION_SELECT_A1(1, "QueueConditionSelectActivity"),
    // 候诊列表
    ACTION_QUEUE_LIST_A1(1, "QueueListActivity"),
    // 候诊提醒设置
    ACTION_QUEUE_ALERT_A1(1, "QueueAlertActivity");
    /**
     * Module segment for the three queue actions.
     */
    private static final String MODULE_NAME = "queue";
    /**
     * Set once per constant and never reassigned.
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
    private QueueActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_QUEUE_ALERT_A1 becomes P.queue.a1.QueueAlertActivity. The
        // string is computed during enum initialization and reused after that.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the action string stored by the constructor.
        return this.actionName;
    }
}
