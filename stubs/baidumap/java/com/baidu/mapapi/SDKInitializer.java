/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi;

import android.content.Context;

/** Keeps the application context that the stand-in needs (resources for bitmaps). */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    /** the context given to initialize, or the first one any map object saw */
    public static Context getContext() {
        return context;
    }

    public static void remember(Context c) {
        if (context == null && c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }
}
