/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize;

/**
 * Keys of the platforms, set once at start-up.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
