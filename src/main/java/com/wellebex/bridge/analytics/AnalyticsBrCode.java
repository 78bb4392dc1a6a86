package com.wellebex.bridge.analytics;

/**
 * 云平台打点的BrCode（业务码）
 *
 */
public class AnalyticsBrCode {

    /**
     * 首页
     */
    public static final String HOME = "HOME";
    /**
     * 首页，点击服务广场，公共业务中需要传入的参数
     */
    public static final String APPFWC = "APPFWC";
    /**
     * 发现
     */
    public static final String NEWS = "NEWS";
    /**
     * 我的
     */
    public static final String MINE = "MINE";

    /**
     * 处方模块
     */
    public static final String JKDA = "JKDA";

    /**
     * 首页banner点击
     */
    public static final String HOME_BANNER = "HOME-BANNER";

    /**
     * 首页-找点啥，点击获取图标
     */
    public static final String HOME_JKWT = "HOME-JKWT";

    /**
     * 首页-健康精选，根据编码动态获取名称
     */
    public static final String HOME_JGG = "HOME-JGG";

    /**
     * 首页搜索框
     */
    public static final String HOME_SEARCH = "HOME-SEARCH";

    /**
     * 启动界面展示
     */
    public static final String SCHS_LJZX_SHOW = "SCHS-LJZX-SHOW";

    /**
     * 启动界面点击
     */
    public static final String SCHS_LJZX_CLICK = "SCHS-LJZX-CLICK";

    /**
     * 成为顾问注册按钮点击
     */
    public static final String AGENT_REG_BTN_CLICK = "AGENT_REG_BTN_CLICK";

    /**
     * 弹窗广告展示
     */
    public static final String POPUPS_SHOW = "POPUPS-SHOW";

    /**
     * 弹窗广告点击
     */
    public static final String POPUPS_CLICK = "POPUPS-CLICK";

    /**
     * 弹窗广告关闭
     */
    public static final String POPUPS_CLOSE = "POPUPS-CLOSE";
}
