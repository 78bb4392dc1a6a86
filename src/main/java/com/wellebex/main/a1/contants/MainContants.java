/*
 * Holds shared constants: integer ids for the cloud main-page config modules, an intent or bundle
 * key for the main tab index, and shared-preferences keys for the main page title, advertisement
 * URL and splash-run flag.
 */
package com.wellebex.main.a1.contants;

public class MainContants {

    /**
     * 主页配置信息云端标识
     **/
    public static final int MAIN_CONFIG_MODULE_BOTTOM_MENU = 1;
    public static final int MAIN_CONFIG_MODULE_NAVI_MENU = 3;
    public static final int MAIN_CONFIG_MODULE_NEWS_CENTER = 4;
    public static final int MAIN_CONFIG_MODULE_FIXED = 6;

    /**
     * MainActivity 各模块个标识量
     **/
    public static final String MAIN_TAB_INDEX = "mainTabIndex";

    /**
     * 首页标题
     **/
    public static final String SHAREDPREFERENCES_MAINPAGE_TITLE = "wellebexMainPageTitle";
    /**
     * 用来标记是否显示广告
     **/
    public static final String SHAREDPREFERENCES_XML_AD = "wellebexAdvertiseUrl";
    /**
     * 标记启动页是否已运行
     **/
    public static final String SHAREDPREFERENCES_XML_SPLASH = "wellebexSplashRunned";

}
