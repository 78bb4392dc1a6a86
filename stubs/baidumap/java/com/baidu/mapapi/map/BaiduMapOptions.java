/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean compassEnabled = true;
    boolean scaleControlEnabled = true;
    boolean zoomControlsEnabled = true;
    MapStatus mapStatus;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}
