/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new centre and/or a new zoom (null = keep). */
public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        MapStatus.Builder b = new MapStatus.Builder(status);
        if (target != null) {
            b.target(target);
        }
        if (zoom != null) {
            b.zoom(zoom);
        }
        return b.build();
    }
}
