/* Stand-in for the Baidu Map SDK overlay helpers (overlayutil, demo source that apps copy): only the members the app calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

/** Puts a set of overlays on a map together and centres the map on them. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /** A route line shown as markers at its points (none without a line). */
    protected static List<OverlayOptions> routeMarkers(RouteLine line) {
        List<OverlayOptions> list = new ArrayList<OverlayOptions>();
        if (line != null) {
            for (LatLng p : line.getPoints()) {
                list.add(new MarkerOptions().position(p));
            }
        }
        return list;
    }

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions o : options) {
                mOverlayList.add(mBaiduMap.addOverlay(o));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay o : mOverlayList) {
            o.remove();
        }
        mOverlayList.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay o : mOverlayList) {
            if (o instanceof Marker) {
                builder.include(((Marker) o).getPosition());
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            LatLng center = bounds.getCenter();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlayList.contains(marker);
    }
}
