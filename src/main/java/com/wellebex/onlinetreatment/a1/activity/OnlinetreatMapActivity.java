/*
 * Lets the user pick a location on a Baidu map, or shows a location passed in. With no
 * LocationInfo extra, it starts a LocationClient and centres on the first fix. Each time the map
 * stops moving, it reverse-geocodes the map centre into lastInfo, which the send menu item returns
 * as a LocationInfo result. With an extra, it only draws a marker bearing that address and hides
 * the picking views. lastInfo is the shared state: it gates the first re-centre, the geocode
 * updates and sending, and onPause clears it. A receiver registered in initLayout and unregistered
 * in onDestroy shows a toast for each of two broadcast actions.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.onlinetreatment.a1.entity.LocationInfo;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class OnlinetreatMapActivity extends WellebexBaseActivity implements Toolbar.OnMenuItemClickListener {

    @InjectView
    private TextView addressTV;
    @InjectView
    private MapView mapView;
    /**
     * Zoom level used at start-up and whenever the map is centred on a point.
     */
    private static float ZOOM_SCALE = 17F;

    /**
     * Created only in picking mode, so onDestroy checks it for null before destroying it.
     */
    private GeoCoder mSearch;
    private LatLng currentLL;
    /**
     * Candidate result. It is null until the first location fix arrives, and again after each
     * onPause.
     */
    private PoiInfo lastInfo;
    @InjectView
    private TextView bottomAddrInfo;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View locationIcon;
    /**
     * Location supplied by the caller. Null selects picking mode and non-null selects read-only
     * display.
     */
    private LocationInfo locationInfo;
    private LocationClient locClient;
    private BaiduMap baiduMap;
    private MaterialDialog permissionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_map_a1;
    }

    /**
     * Reads the extra keyed by LocationInfo's class name, the same key onMenuItemClick uses for
     * the result.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        locationInfo = intent.getParcelableExtra(LocationInfo.class.getName());
    }

    @Override
    protected void initLayout() {
        // The extra must be read before the title and map set-up, since both branch on whether it
        // is null.
        getBundleData();
        setToolBar(wellebexToolBar);
        setTitle(locationInfo == null ? R.string.wellebex_ontreat_map_choose_location : R.string.wellebex_ontreat_map_location_info);
        initBaiduMapView();
        // The receiver reacts only to these two action strings.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        registerReceiver(receiver, iFilter);
    }

    /**
     * Shows a different toast for each registered action and ignores any other action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("permission check error".equals(action)) {
                ToastUtil.showCustomToast(OnlinetreatMapActivity.this, "请检查你的开发SHA1是否与百度地图配置的一致");
            } else if ("network error".equals(action)) {
                ToastUtil.showCustomToast(OnlinetreatMapActivity.this, "无网络");
            }
        }
    };

    private void initBaiduMapView() {
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM_SCALE);
        baiduMap.setMapStatus(msu);
        mapView.setLongClickable(true);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // The address bubble stays hidden until setAddress receives a non-empty address.
        addressTV.setVisibility(View.GONE);
        // Picking mode sets up the my-location layer, a location client, a centre-change listener
        // feeding the geocoder, and the send menu.
        if (locationInfo == null) {
            mSearch = GeoCoder.newInstance();
            baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            baiduMap.setMyLocationEnabled(true);
            showMapWithLocationClient();
            baiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
            mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener());
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_send);
            wellebexToolBar.setOnMenuItemClickListener(this);
        } else {
            // Display mode hides the picking bubble, centre icon and bottom text, then draws the
            // given location.
            addressTV.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            bottomAddrInfo.setVisibility(View.GONE);
            showLocationInfo();
        }
    }

    /**
     * Sends lastInfo back as a LocationInfo keyed by its class name with RESULT_OK, then closes.
     * If no fix or geocode result has filled lastInfo yet, a tap does nothing; the method returns
     * false either way.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (lastInfo != null) {
            Intent intent = new Intent();
            LatLng location = lastInfo.location;
            LocationInfo locationInfo = new LocationInfo(location.latitude, location.longitude, lastInfo.address);
            intent.putExtra(LocationInfo.class.getName(), locationInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * True when Double.toString writes the value in scientific notation, which Java does for
     * magnitudes below 0.001 or at 10^7 and above. For example, 0.0001 becomes "1.0E-4" and
     * returns true, while 39.9 returns false.
     */
    private boolean isContainsE(double location) {
        return String.valueOf(location).toLowerCase().contains("e");
    }

    private void showLocationInfo() {
        LatLng llA = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The marker icon is a layout rendered to a bitmap. This local addressTV belongs to that
        // inflated layout, not to the activity's field.
        View inflate = View.inflate(this, R.layout.wellebex_loaction_overlay, null);
        TextView addressTV = (TextView) inflate.findViewById(R.id.addressTV);
        addressTV.setText(locationInfo.getAddress());
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory
                    .fromBitmap(getBitmapFromView(inflate));
            OverlayOptions oo = new MarkerOptions().icon(bd).position(llA);
            baiduMap.addOverlay(oo);
            builder.include(llA);
            // Recycled only after addOverlay has used it. Any failure in the block is logged, and
            // the map is still centred on the point below.
            bd.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(llA, ZOOM_SCALE);
        baiduMap.animateMapStatus(u);
    }


    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin, and returns its drawing cache. Destroying the old cache first means a fresh bitmap
     * is drawn each time.
     */
    public Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    private void showMapWithLocationClient() {
        // The progress dialog stays until receiveLocation gets a non-null fix.
        showProgressDialog(this);
        locClient = new LocationClient(this);
        locClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                receiveLocation(bdLocation);
            }

        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // Requests a fix every 10000 ms while running, but receiveLocation only re-centres on the
        // first fix after lastInfo is cleared.
        option.setScanSpan(10000);
        locClient.setLocOption(option);
        locClient.start();
    }

    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // When dragging starts, the bubble hides and the bottom line shows a refreshing text
            // until a geocode result arrives.
            addressTV.setVisibility(View.GONE);
            bottomAddrInfo.setText(R.string.wellebex_ontreat_map_refreshing);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        /**
         * Accepts the new centre only when neither coordinate prints in scientific notation.
         * Otherwise it shows the permission dialog instead of geocoding.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng target = mapStatus.target;
            if (target != null) {
                if (!isContainsE(target.latitude) && !isContainsE(target.longitude)) {
                    currentLL = target;
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));
                } else {
                    showNoPermissionDialog();
                }
            }
        }
    }


    private class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        /**
         * Updates lastInfo in place with the address and position of the geocoded point. Results
         * with an error, or arriving while lastInfo is null, are dropped.
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (lastInfo != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                lastInfo.address = result.getAddress();
                lastInfo.location = result.getLocation();
                setAddress(lastInfo.address);
            }
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        if (locClient != null) {
            locClient.stop();
        }
        super.onPause();
        // Clearing it after pausing makes the next fix after onResume re-centre the map, and
        // blocks sending until then.
        lastInfo = null;
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        // Restarts the client stopped in onPause. The client exists only in picking mode.
        if (locClient != null && !locClient.isStarted()) {
            locClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (locClient != null) {
            locClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        // Pairs with registerReceiver in initLayout.
        unregisterReceiver(receiver);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Ignores null fixes; every other fix dismisses the progress dialog. The first fix while
     * lastInfo is null clears overlays and builds lastInfo from the fix's address and a latitude
     * lowered by 0.0002 (30.0 becomes 29.9998). It then shows the address and animates the map
     * there.
     */
    private void receiveLocation(BDLocation location) {
        if (location != null) {
            cancelProgressDialog();
            if (lastInfo == null) {
                lastInfo = new PoiInfo();
                baiduMap.clear();
                LatLng llA = new LatLng(location.getLatitude() - 0.0002, location.getLongitude());
                lastInfo.location = llA;
                String address = location.getAddrStr();
                lastInfo.address = address;
                setAddress(address);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(llA, ZOOM_SCALE));
            }
        }
    }

    /**
     * The bottom text always takes the address. The bubble shows only when the address is
     * non-empty, so null or "" hides it.
     */
    private void setAddress(String address) {
        bottomAddrInfo.setText(address);
        addressTV.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        addressTV.setText(address);
    }

    /**
     * Builds a new dialog only when none is showing, so repeated map moves don't stack dialogs.
     * The dialog can't be cancelled, its single button finishes the activity, and the app name
     * fills both placeholders.
     */
    private void showNoPermissionDialog() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.cancelable(false);
            builder.theme(Theme.LIGHT);
            String appName = getAppName();
            builder.content(getString(R.string.wellebex_ontreat_open_permission_hint, appName, appName));
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    finish();
                }
            });
            permissionDialog = builder.show();
        }
    }

    /**
     * Prefers the label resource and falls back to loadLabel when the id is 0. Returns null if any
     * step throws.
     */
    private String getAppName() {
        String name = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = labelRes != 0 ? getString(labelRes) : packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name;
    }
}
