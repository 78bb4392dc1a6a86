/*
 * Defines the electronic-image module's jump actions, scan and web display. The constructor builds
 * each action string once from the package name, "eimg", the version and the class name, and val()
 * returns it.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Enum of image-module targets, each carrying its own precomputed action.
 */
public enum EimgActionContants {

    /**
     * 电子影像模块跳转Action值定义
     */
    // 电子影像扫码
    ACTION_EIMG_SCAN_A1(1, "EimgScanActivity"),
    // 电子影像显示
    ACTION_EIMG_WEB_A1(1, "EimgWebActivity");

    /**
     * Module segment for the two actions below.
     */
    private static final String MODULE_NAME = "eimg";
    /**
     * Set only by the constructor.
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
    private EimgActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_EIMG_SCAN_A1 becomes P.eimg.a1.EimgScanActivity. The package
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
        // Returns the string fixed at construction.
        return this.actionName;
    }
}
