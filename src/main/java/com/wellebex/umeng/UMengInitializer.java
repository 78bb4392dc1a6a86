package com.wellebex.umeng;

import android.app.Application;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Sets up the share SDK at start-up with the platform keys held in resources.
 */
public class UMengInitializer {

    public static void initialize(Application application) {
        PlatformConfig.setWeixin(application.getString(R.string.wellebex_umeng_weixin_appid),
                application.getString(R.string.wellebex_umeng_weixin_appsecret));
        UMShareAPI.get(application);
    }
}
