package com.wellebex.core.listener;

import android.app.Application;

/**
 * Implemented by the extra application class named in resources; Ioc.init calls it once the core
 * is set up.
 */
public interface IApplicationInitListener {

    void initApplication(Application application);
}
