/* Stand-in for the Baidu Location SDK (not served): only the members the app calls; the location comes from settings (system properties baidu.location.latitude/longitude[/city/addr]), not from a device. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
