/*
 * Finishes the activity after five minutes without a call to onActivity. The countdown starts in
 * the constructor, and shutdown cancels it.
 */
package com.wellebex.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面长时间（5分钟）无扫码结果时关闭界面
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有操作时重新计时
     */
    public void onActivity() {
        // Removing before posting keeps only one pending finish, so each call restarts the full
        // five minutes.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
