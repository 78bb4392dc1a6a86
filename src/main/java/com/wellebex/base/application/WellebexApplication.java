package com.wellebex.base.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.PixValue;

/**
 * 基础Application:启动时初始化Ioc(日志、数据库、图片加载、服务器配置、管理器及资源中配置的额外application)
 */
public class WellebexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PixValue.m = getResources().getDisplayMetrics();
        // A debuggable build (android:debuggable / debug build type) runs the core in debug mode.
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Ioc.getIoc().init(this, isDebug);
    }
}
