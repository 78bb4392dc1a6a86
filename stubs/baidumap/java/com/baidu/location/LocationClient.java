/* Stand-in for the Baidu Location SDK (not served): only the members the app calls; the location comes from settings (system properties baidu.location.latitude/longitude[/city/addr]), not from a device. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the location the settings give: system properties baidu.location.latitude and
 * baidu.location.longitude (and, when the option asks for the address, baidu.location.city and
 * baidu.location.addr). Without them the result is a failed fix (TypeServerError). Results come
 * on the main thread after start(); with a scan span of 1000 ms or more again every span until
 * stop().
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    static BDLocation currentLocation(LocationClientOption option) {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.latitude");
        String lng = System.getProperty("baidu.location.longitude");
        if (lat == null || lng == null) {
            return location;
        }
        try {
            location.latitude = Double.parseDouble(lat.trim());
            location.longitude = Double.parseDouble(lng.trim());
        } catch (NumberFormatException e) {
            return location;
        }
        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.radius = 30f;
        if (option.isNeedAddress) {
            location.city = System.getProperty("baidu.location.city");
            location.addrStr = System.getProperty("baidu.location.addr");
        }
        return location;
    }
}
