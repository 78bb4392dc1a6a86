/*
 * Wraps android.util.Log under one fixed tag. Debug and info calls are dropped unless
 * setDebug(true) was called, while warnings and errors are always written. String.valueOf makes a
 * null message appear as the text "null".
 */
package com.wellebex.core.log;

import android.util.Log;

/**
 * Application logger: errors and warnings are always written, debug and info lines only when
 * debug is on.
 */
public class Logger {

    private static final String TAG = "wellebex";

    /**
     * False by default, so d and i output stays off until enabled.
     */
    private boolean isDebug = false;

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void d(Throwable tr) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(tr), tr);
        }
    }

    public void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public void i(Throwable tr) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(tr), tr);
        }
    }

    public void w(Throwable tr) {
        Log.w(TAG, String.valueOf(tr), tr);
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
