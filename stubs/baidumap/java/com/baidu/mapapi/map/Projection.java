/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen position of a place and back, in Web Mercator around the map's centre at its zoom
 * (256 px tiles, the centre at the middle of the view).
 */
public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256d * Math.pow(2, status.zoom);
    }

    private double worldX(double lng) {
        return (lng + 180d) / 360d * worldSize();
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng c = status.target != null ? status.target : latLng;
        double x = worldX(latLng.longitude) - worldX(c.longitude) + width / 2d;
        double y = worldY(latLng.latitude) - worldY(c.latitude) + height / 2d;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng c = status.target != null ? status.target : new LatLng(0, 0);
        double wx = worldX(c.longitude) + point.x - width / 2d;
        double wy = worldY(c.latitude) + point.y - height / 2d;
        double lng = wx / worldSize() * 360d - 180d;
        double n = Math.PI - 2 * Math.PI * wy / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
