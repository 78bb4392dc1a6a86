/* Stand-in for the Baidu Map SDK (not served): only the members the app calls; no renderer, the map keeps its state (status, overlays, location) in memory. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

/**
 * A plain view that lays out like the map view; it draws no tiles. Info windows are shown as
 * child views.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean scaleControl;
    private boolean zoomControls;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        SDKInitializer.remember(context);
        map = new BaiduMap(this, options != null ? options.mapStatus : null);
        if (options != null) {
            scaleControl = options.scaleControlEnabled;
            zoomControls = options.zoomControlsEnabled;
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.remember(context);
        map = new BaiduMap(this, null);
    }

    /** Like the map view, it takes all the room its parent offers, even when asked to wrap. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getDefaultSize(0, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public boolean isShowScaleControl() {
        return scaleControl;
    }

    public boolean isShowZoomControls() {
        return zoomControls;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        map.hideInfoWindow();
    }
}
