/*
 * Turns system broadcasts into OnHomePressedListener callbacks. A close-system-dialogs reason of
 * "homekey" or "recentapps" becomes a home press or long press, screen off becomes locked, and
 * user-present or screen-on with no keyguard becomes unlocked. Two app-specific actions built from
 * the package name are also reported. The receiver is only created by setOnHomePressedListener, so
 * that call must come before startWatch. stopWatch must follow a startWatch, because
 * unregisterReceiver throws for a receiver that is not registered.
 */
package com.wellebex.core.listener;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OnHomeListener {

    /**
     * %s is replaced by the package name, so package com.example.app gives the action
     * com.example.app.BACK.HOME.
     */
    public static final String ACTION_BACK_HOME = "%s.BACK.HOME";
    public static final String ACTION_FIRST_HOME = "%s.FIRST.MAIN";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;

    public OnHomeListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // If formatting fails, both app-specific actions are left out of the filter and the system
        // actions below are still added.
        try {
            mFilter.addAction(String.format(ACTION_BACK_HOME, context.getPackageName()));
            mFilter.addAction(String.format(ACTION_FIRST_HOME, context.getPackageName()));
        } catch (Exception e) {

        }
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Until this runs, mRecevier is null and startWatch and stopWatch do nothing.
        mRecevier = new InnerRecevier();
    }

    public void startWatch() {
        if (mRecevier != null) {
            mContext.registerReceiver(mRecevier, mFilter);
        }
    }

    public void stopWatch() {
        if (mRecevier != null) {
            mContext.unregisterReceiver(mRecevier);
        }
    }

    private class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The "reason" extra separates a short home press from the recent-apps key; a
                    // null or any other reason is ignored.
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (reason != null && mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    if (mListener != null) {
                        mListener.onUnLocked();
                    }
                } else if (action.equals(String.format(ACTION_BACK_HOME, context.getPackageName()))) {
                    if (mListener != null) {
                        mListener.onHomePressed();
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // Screen on counts as unlocked only when no keyguard is showing; otherwise the
                    // later ACTION_USER_PRESENT reports the unlock.
                    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (mListener != null && keyguard != null && !keyguard.isKeyguardLocked()) {
                        mListener.onUnLocked();
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    if (mListener != null) {
                        mListener.onLocked();
                    }
                } else if (action.equals(String.format(ACTION_FIRST_HOME, context.getPackageName()))) {
                    if (mListener != null) {
                        mListener.onFirstEnterMain();
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        /**
         * 短按Home键监听
         */
        public void onHomePressed();

        /**
         * 长按Home键监听
         */
        public void onHomeLongPressed();

        /**
         * 屏幕解锁监听
         */
        public void onUnLocked();

        /**
         * 屏幕锁屏监听
         */
        public void onLocked();

        /**
         * 第一次进入主页
         */
        public void onFirstEnterMain();
    }

}
