/*
 * Runs app-wide setup when the application starts: the IM manager and the extra init manager each
 * get a class name read from string resources before their instance is requested, and between them
 * the map SDK, UMeng and the analytics collector are initialized.
 */
package com.wellebex.bridge.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.wellebex.R;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.bridge.manager.ExtraInitManager;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.umeng.UMengInitializer;

/**
 *
 * Application
 */
public class ExtraApplication implements IApplicationInitListener {

    @Override
    public void initApplication(Application application) {
        IMManager.subClassName = application.getResources().getString(R.string.wellebex_app_im_manager);
        IMManager.getInstance().init(application.getApplicationContext());
        try {
            // A failure here is only printed, so the remaining initialization still runs.
            SDKInitializer.initialize(application);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        UMengInitializer.initialize(application);


        // 打点数据收集服务初始化
        HsAnalyticsManager.getInstance().initialize(
                application, 100);

        ExtraInitManager.subClassName = application.getResources().getString(R.string.wellebex_app_init_manager);
        ExtraInitManager.getInstance().init(application);
    }
}
