/*
 * Keeps a process-wide list of open activities, each with an optional tag, so that other code can
 * check for a screen or close screens by key. addActivity replaces any earlier entry for the same
 * instance. finish, only and exit copy the target activities under the lock and call finish() on
 * them outside it, so removeActivity can change the list while those calls run.
 */
package com.wellebex.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的界面记录:界面创建时按标记(tag)加入,销毁时移除。
 * 查找用的key与界面的标记、完整类名、相对包名的类名(getLocalClassName)或简单类名之一相同即算匹配。
 */
public class ActivityManager {

    private static ActivityManager activityManager;

    private final List<Entry> activities = new ArrayList<Entry>();

    private static class Entry {
        final String tag;
        final Activity activity;

        Entry(String tag, Activity activity) {
            this.tag = tag;
            this.activity = activity;
        }

        /**
         * Example: for class com.app.ui.MainActivity in application package com.app, the keys
         * "com.app.ui.MainActivity", "MainActivity" and "ui.MainActivity" all match, as does the
         * entry's tag. A null key matches nothing.
         */
        boolean matches(String key) {
            if (key == null) {
                return false;
            }
            if (key.equals(tag)) {
                return true;
            }
            Class<?> clz = activity.getClass();
            // A simple name can match activities of different classes that share it.
            if (key.equals(clz.getName()) || key.equals(clz.getSimpleName())) {
                return true;
            }
            // Relative names are resolved against the application package from getPackageName, not
            // the class's Java package.
            String pkg = activity.getPackageName();
            return pkg != null && clz.getName().equals(pkg + "." + key);
        }
    }

    /**
     * Created lazily on first call; the class lock keeps two threads from creating two instances.
     */
    public static synchronized ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    /**
     * 加入一个界面
     */
    public synchronized void addActivity(String tag, Activity activity) {
        if (activity == null) {
            return;
        }
        // Instances are compared by identity, so re-adding one moves it to the end of the list
        // under its new tag.
        removeActivity(activity);
        activities.add(new Entry(tag, activity));
    }

    /**
     * 移除一个界面(界面销毁时)
     */
    public synchronized void removeActivity(Activity activity) {
        // Iterates backwards so that removing by index does not skip the following entry.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).activity == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * 是否有与key匹配的界面
     */
    public synchronized boolean isActivityExist(String key) {
        for (Entry entry : activities) {
            if (entry.matches(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭与key匹配的所有界面
     */
    public void finish(String key) {
        for (Activity activity : snapshot(key, true)) {
            activity.finish();
        }
    }

    /**
     * 只保留与key匹配的界面,其余全部关闭
     */
    public void only(String key) {
        // Because a null key matches nothing, only(null) finishes every activity.
        for (Activity activity : snapshot(key, false)) {
            activity.finish();
        }
    }

    /**
     * 关闭全部界面,退出应用
     */
    public void exit() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<Activity>();
            for (Entry entry : activities) {
                all.add(entry.activity);
            }
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }

    /**
     * With matching true this returns the activities that match the key; with false, those that do
     * not.
     */
    private synchronized List<Activity> snapshot(String key, boolean matching) {
        List<Activity> list = new ArrayList<Activity>();
        for (Entry entry : activities) {
            if (entry.matches(key) == matching) {
                list.add(entry.activity);
            }
        }
        return list;
    }
}
