/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.map;

/** What to put on the map; BaiduMap.addOverlay turns it into an overlay. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
