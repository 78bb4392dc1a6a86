/*
 * Answers network availability by delegating to Handler_System.isNetworkAvailable.
 */
package com.wellebex.core.util;

import android.content.Context;

/**
 * 网络状态
 */
public class Handler_Network {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        return Handler_System.isNetworkAvailable(context);
    }
}
