package com.wellebex.base.contants;

/**
 * 返回键的处理方式
 */
public class BackAwayContants {

    /**
     * 点击返回键直接关闭界面
     */
    public static final int Click = 0;

    /**
     * 点击返回键调用backConfirmEvent,由界面自行确认
     */
    public static final int Confirm = 1;

    /**
     * 连续按两次返回键退出
     */
    public static final int Double = 2;
}
