/*
 * Counts activity lifecycle events in four static counters shared by the whole process. The app is
 * taken as in the foreground when resumes outnumber pauses. A broadcast limited to this package
 * goes out whenever the start count catches up with the stop count, that is, when an activity
 * starts after all were stopped.
 */
package com.wellebex.bridge.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * 记录应用是否在前台:有界面处于resumed状态时为前台。
 * 应用回到前台(没有界面处于started状态时有界面started)时发广播给AppForegroundReceiver
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int resumed = 0;

    private static int paused = 0;

    private static int started = 0;

    private static int stopped = 0;

    /**
     * 应用是否在前台
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: a first start sees started 0 and stopped 0, a match, so it broadcasts; a second
        // start while the first is still visible sees 1 against 0 and does not.
        if (started++ == stopped) {
            activity.sendBroadcast(new Intent(activity.getPackageName() + ".main.a1.AppForegroundReceiver").setPackage(activity.getPackageName()));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
