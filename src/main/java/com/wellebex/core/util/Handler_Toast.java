/*
 * Shows toasts through one static Toast reference. Each call cancels the toast still held from the
 * previous call, then creates and shows a new one, so messages replace each other instead of
 * queueing.
 */
package com.wellebex.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统Toast:新的提示替换正在显示的提示
 */
public class Handler_Toast {

    private static Toast toast;

    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so that the static reference does not hold on to an
        // Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
