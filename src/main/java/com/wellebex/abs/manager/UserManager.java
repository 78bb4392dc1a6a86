package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 用户管理基类
 */
public abstract class UserManager {

    /**
     * application context,由Ioc.init设置
     */
    public static Context context;
}
