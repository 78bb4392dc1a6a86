package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 请求管理的公共配置
 */
public abstract class RequestManager {

    /**
     * application context,由Ioc.init设置
     */
    public static Context context;

    /**
     * 是否为debug模式,由Ioc.init设置
     */
    public static boolean isDebug = false;
}
