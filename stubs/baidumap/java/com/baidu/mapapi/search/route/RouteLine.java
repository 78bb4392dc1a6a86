/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A route: the points it passes, from start to end. */
public class RouteLine {
    final List<LatLng> points = new ArrayList<LatLng>();

    public List<LatLng> getPoints() {
        return points;
    }
}
