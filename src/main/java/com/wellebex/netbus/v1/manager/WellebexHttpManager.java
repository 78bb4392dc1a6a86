/*
 * Fulfils HttpManager's cancellation hook by passing the given Context straight to
 * CloudUtil.cancelRequest, keeping no state of its own.
 */
package com.wellebex.netbus.v1.manager;

import android.content.Context;

import com.wellebex.abs.manager.HttpManager;
import com.wellebex.net.util.CloudUtil;

/**
 * 网络请求类Manager，用于取消网络请求
 */
public class WellebexHttpManager extends HttpManager {

    @Override
    public void cancelRequest(Context context) {
        CloudUtil.cancelRequest(context);
    }

}
