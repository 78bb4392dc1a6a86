/*
 * Application class that, after the base setup, registers a LifecycleHandler for activity
 * lifecycle callbacks.
 */
package com.wellebex.bridge.application;

import com.wellebex.base.application.WellebexApplication;

/**
 *
 * Application
 */
public class PlatformApplication extends WellebexApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }
}
