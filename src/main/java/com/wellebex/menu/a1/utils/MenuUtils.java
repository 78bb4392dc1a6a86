/*
 * Looks up the debug version label for the running app, reading the DebugVersionName entry from
 * the app's manifest meta-data and falling back to a string resource when that entry is absent,
 * empty or the package lookup fails.
 */
package com.wellebex.menu.a1.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

public class MenuUtils {
    /**
     * 获取调试版本名称，未配置时使用默认资源值
     */
    public static String getDebugVersionName() {
        Application application = Ioc.getIoc().getApplication();
        String debugVersionName = null;
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            debugVersionName = appInfo.metaData.getString("DebugVersionName");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Covers both the null left by a caught lookup failure and an empty meta-data value.
        if (TextUtils.isEmpty(debugVersionName)) {
            debugVersionName = application.getString(R.string.wellebex_app_debug_version);
        }
        return debugVersionName;
    }
}
