/*
 * Shows one target place (a hospital, a hospital branch or a shop) on a Baidu map, with a marker,
 * an address bubble, phone dialling, a nearby-place search and a hand-off to an external map for
 * navigation. initLayout reads the intent through getInitData, which fixes the target coordinates
 * in longitude/latitude and hosLatLng, and then calls setUpMap to build the map view, the POI and
 * route searchers and the location client. The location listener fills myLatLng, which the
 * navigate button needs. POI and route callbacks draw on the same mBaiduMap and clear it first. A
 * saved bundle restores only the target name and coordinates, and onDestroy releases all SDK
 * objects and nulls bmapView so that late location callbacks are ignored.
 */
package com.wellebex.hosnavi.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosnavi.a1.view.CustomHosNaviItemView;
import com.wellebex.hosnavi.a1.viewholder.MapArrondListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosTelInfoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.Arrays;
import java.util.List;

/**
 * 医院地图定位
 */
@SuppressLint("WrongConstant")
public class HosMapActivity extends WellebexBaseActivity implements OnGetRoutePlanResultListener, OnGetPoiSearchResultListener, IUserStatusListener {
    /**
     * Zoom level applied once in initMapView. The camera is then moved to each new marker without
     * changing the zoom.
     */
    private static float ZOOM_SCALE = 17;

    /**
     * Injected views are bound by the base class before initLayout runs, which getInitData relies
     * on when it writes into the text views.
     */
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private View telArrowDivider;

    /**
     * Stays -1 when the intent has no "hosId". It is sent as-is to the phone-number request and
     * saved in onSaveInstanceState.
     */
    private Long hosId;
    /**
     * -1 means no shop. When set, it selects the shop branch in getInitData and the pharmacy
     * marker icon in addMarker.
     */
    private Long dpId;

    // 医院经纬度
    private Double longitude;
    /**
     * Together with longitude, these are the coordinates of the place actually shown. A branch
     * overwrites them with its own, and they centre the marker, the nearby search and the external
     * map link.
     */
    private Double latitude;

    private String hosName;
    private String hosAddr;

    private String shopName;
    private String shopAddress;

    //  地址经纬度
    private Long distId;
    /**
     * Read with getDoubleExtra, so a missing extra gives -1, not null.
     */
    private Double distLongitude;
    private Double distLatitude;

    private String distName;
    private String distAddr;
    // 用户当前
    private LatLng myLatLng;
    @InjectView
    private TextView hosTvName;
    @InjectView
    private TextView hosTvAddr;
    @InjectView
    private LinearLayout hMapContainer;

    @InjectView
    private View hMapNavigateBtn;

    @InjectView
    private View hMapTelBtn;

    @InjectView
    private View hMapArrowBtn;

    /**
     * Replaced on every setUpMap. Markers, info windows, POI results and route overlays all draw
     * on this one map.
     */
    private BaiduMap mBaiduMap;

    // 参数
    private MapView bmapView;
    /**
     * Initial camera target passed to BaiduMapOptions. It must be set before setUpMap runs.
     */
    private LatLng hosLatLng;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_map_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy. A logout closes this screen through onUserLogout.
        WellebexUserManager.getInstance().register(this);
        // getInitData must run first: it sets hosLatLng, latitude/longitude, dpId and the address
        // text that setUpMap and addMarker read. When it returns false, neither the map nor the
        // phone prefetch is created.
        if (getInitData()) {
            setUpMap();
            // Silent prefetch with no progress dialog. A failure still shows a toast through
            // onFail.
            getTelInfos(false);
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Reads the keys written by onSaveInstanceState. Primitive getters return 0 for a missing
        // key, which the check below treats as "no location".
        hosId = savedInstanceState.getLong("hosId");
        longitude = savedInstanceState.getDouble("hosLongitude");
        latitude = savedInstanceState.getDouble("hosLatitude");
        hosName = savedInstanceState.getString("hosName");
        hosAddr = savedInstanceState.getString("hosAddr");

        // The map is rebuilt only for a non-zero coordinate pair and a non-blank name. setUpMap
        // releases the objects that initLayout already created.
        if (longitude != null && longitude != 0 && latitude != null && latitude != 0 && !Handler_String.isBlank(hosName)) {
            hosLatLng = new LatLng(latitude, longitude);
            setUpMap();
        }


    }

    //获取界面初始化数据
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each id defaults to -1, and the branches below test against -1: a hospital branch
            // (distId) first, then a shop (dpId), and otherwise a plain hospital given by string
            // coordinates.
            hosId = intent.getLongExtra("hosId", -1L);
            String longitudeStr = intent.getStringExtra("hosLongitude");
            String latitudeStr = intent.getStringExtra("hosLatitude");
            hosName = intent.getStringExtra("hosName");
            hosAddr = intent.getStringExtra("hosAddr");

            distId = intent.getLongExtra("hosDistId", -1L);
            distLongitude = intent.getDoubleExtra("hosDistLongitude", -1);
            distLatitude = intent.getDoubleExtra("hosDistLatitude", -1);
            distName = intent.getStringExtra("hosDistName");
            distAddr = intent.getStringExtra("hosDistAddr");

            dpId = intent.getLongExtra("dpId", -1L);
            // Shop coordinates come as doubles under plain keys. They remain the target only in
            // the shop branch, because the other branches overwrite them.
            longitude = intent.getDoubleExtra("longitude", -1);
            latitude = intent.getDoubleExtra("latitude", -1);
            shopName = intent.getStringExtra("showName");
            shopAddress = intent.getStringExtra("shopAddress");


            // Branch case: the title joins both names, e.g. hosName "A" and distName "B" give
            // "A（B）", and the branch coordinates replace the target.
            if (distId != -1) {
                if (distLongitude == null || distLatitude == null) return false;

                hosName = hosName == null ? "" : hosName;
                distName = distName == null ? "" : distName;

                hosTvName.setText(hosName + "（" + distName + "）");
                hosTvAddr.setText(distAddr);

                longitude = distLongitude;
                latitude = distLatitude;
            } else if(dpId != -1){
                // In the shop case hosName takes the shop name, so the external map link titles
                // the marker with it. The nearby-search arrow and its divider are hidden.
                hosName = shopName;
                hosTvName.setText(shopName);
                hosTvAddr.setText(shopAddress);
                hMapArrowBtn.setVisibility(View.GONE);
                telArrowDivider.setVisibility(View.GONE);

            } else {
                // Plain hospital case: blank coordinate strings abort setup. Non-numeric text
                // makes parseDouble throw NumberFormatException, which nothing here catches.
                if (Handler_String.isBlank(longitudeStr) || Handler_String.isBlank(latitudeStr)) return false;
                hosName = hosName == null ? "" : hosName;
                hosTvName.setText(hosName);
                hosTvAddr.setText(hosAddr);

                longitude = Double.parseDouble(longitudeStr);
                latitude = Double.parseDouble(latitudeStr);
            }

            // Overrides the default of 1000 declared with the field. It is used as the radius for
            // the nearby keyword search.
            poiSearchRadius = getResources().getInteger(R.integer.wellebex_map_around_radius);
            // LatLng takes latitude first. This is the position used for the camera and the first
            // marker.
            hosLatLng = new LatLng(latitude, longitude);

            return true;
        }

        return false;
    }

    /**
     * Builds the map screen in a fixed order: the map view first (it creates mBaiduMap, which the
     * location listener uses), then the POI and route searchers, the location client and the
     * button listeners. It can run more than once.
     */
    private void setUpMap() {
        // A repeated setup first releases the objects created by the previous one.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (bmapView != null) {
            // My-location is switched off on the old map before its view is destroyed, so the old
            // map stops using it.
            mBaiduMap.setMyLocationEnabled(false);
            bmapView.onDestroy();
        }

        initMapView();

        initPoiListener();

        initSearchRoute();

        initMyLocation();

        initViewClickListener();
    }

    /**
     * Creates a MapView in code centred on hosLatLng, puts it into hMapContainer as its sole child
     * and configures the map. It then adds the target marker using the address text that
     * getInitData placed in hosTvAddr.
     */
    private void initMapView() {
        // 定义配置
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.compassEnabled(true);
        mapOptions.scaleControlEnabled(true);
        mapOptions.zoomControlsEnabled(false);

        mapOptions.mapStatus(new MapStatus.Builder().target(hosLatLng).build());

        // 创建地图显示
        bmapView = new MapView(this, mapOptions);

        // 添加到地图容器
        hMapContainer.removeAllViews();
        hMapContainer.addView(bmapView);
        hMapContainer.invalidate();

        /** 设置地图 **/
        mBaiduMap = bmapView.getMap();
        // 是否开启地图的3D建筑物
        mBaiduMap.setBuildingsEnabled(true);
        // 地图的默认模式为BaiduMap.MAP_TYPE_NORMAL，可以切换到卫星图或阴影图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Shows the blue user dot. Its data comes from MyLocationListenner through
        // setMyLocationData.
        mBaiduMap.setMyLocationEnabled(true);
        // 关闭交通图
        mBaiduMap.setTrafficEnabled(false);

        // 缩放
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM_SCALE);
        mBaiduMap.setMapStatus(msu);
        //清除信息
        mBaiduMap.clear();

        // Returning false from onMapPoiClick leaves the map's own POI click handling unchanged. A
        // tap on empty map closes any open bubble.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                //当地图被点击的时候，隐藏弹窗
                hideInfoWindow();
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {
                //当点击marker的时候，隐藏弹窗
                hideInfoWindow();
                return false;
            }
        });


        //点击marker时显示地址弹窗
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Opens a bubble above the tapped marker. The text and the icon height come from the
            // extra-info bundle set in addMarker, so this works only for markers made there, not
            // for route overlay markers. Returning true consumes the click.
            public boolean onMarkerClick(Marker marker) {
                hideInfoWindow();
                // 显示气泡

                String address = marker.getExtraInfo().getString("address");
                // The icon height in pixels is used below as a negative y-offset, so the bubble
                // sits just above the icon instead of over it.
                int iconHeight = marker.getExtraInfo().getInt("iconHeight");

                // Tapping the bubble itself also closes it.
                TextView location = new TextView(getApplicationContext());

                location.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        //点击infoWindow，隐藏infoWindow
                        hideInfoWindow();
                    }
                });

                location.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                location.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text));
                location.setBackgroundResource(R.drawable.wellebex_onlinetreat_address_bubble);
                int padding = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
                int padding5 = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing);
                // The top padding is 8 dp converted to pixels. The other sides use dimension
                // resources.
                location.setPadding(padding, MeasureUtils.toDipValue(8), padding, padding5);
                location.setText(address);

                // The marker position goes to screen pixels and back through the projection, and
                // the result anchors the InfoWindow.
                LatLng ll = marker.getPosition();

                //获取marker在屏幕上的位置（point）
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                //再转换回经纬度
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

                //创建infoWindow，向上偏移图标高度
                InfoWindow mInfoWindow = new InfoWindow(location, llInfo, -iconHeight);
                //显示infoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });

        //初始化数据
        addMarker(latitude, longitude, hosTvAddr.getText());

    }

    //隐藏地图弹窗
    void hideInfoWindow() {
        //隐藏InfoWindow
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Adds a marker with the default icon. Callers pass null as the descriptor to get it.
     */
    private void addMarker(double latitude, double longitude, CharSequence address) {
        addMarker(latitude, longitude, address, null);
    }

    /**
     * Places one marker with the given or default icon and stores the address text and icon height
     * for the marker-click bubble. It then centres the camera on the marker, so a loop over many
     * POIs leaves the camera on the last one.
     */
    private void addMarker(double latitude, double longitude, CharSequence address, final BitmapDescriptor markerDescriptor) {
        LatLng latLng = new LatLng(latitude, longitude);

        BitmapDescriptor gcodingMap = markerDescriptor;
        if (gcodingMap == null) {
            int markerIcon;
            // Shops get a pharmacy pin, and every other target gets the location icon.
            if(dpId != -1){
                markerIcon = R.drawable.wellebex_hosnavi_pharmacy_address;
            } else {
                markerIcon = R.drawable.wellebex_onlinetreat_location_icon;
            }
            gcodingMap = BitmapDescriptorFactory.fromResource(markerIcon);
        }
        // zIndex 5 draws these markers above overlays with a lower z-index.
        OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(gcodingMap).zIndex(5);
        Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
        Bundle bundle = new Bundle();
        bundle.putString("address", address.toString());
        // The height of the descriptor's bitmap, in pixels. onGetPoiResult recycles its shared
        // descriptor only after all markers are added.
        bundle.putInt("iconHeight", gcodingMap.getBitmap().getHeight());


        marker.setExtraInfo(bundle);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(u);
    }

    /**
     * Created in initPoiListener and destroyed on a repeated setup or in onDestroy. Its results
     * arrive in onGetPoiResult.
     */
    private PoiSearch mPoiSearch = null;

    private void initPoiListener() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }


    /**
     * Route searcher. Its results arrive in the on…RouteResult callbacks and then in
     * handleRouteResult.
     */
    private RoutePlanSearch mSearch = null;

    private void initSearchRoute() {
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }


    private LocationClient mLocClient = null;

    /**
     * Starts a location client that asks for BD-09 coordinates, the same system the map uses, so
     * the fix can be drawn without conversion. The listener stops the client after its first
     * usable fix.
     */
    private void initMyLocation() {
        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(new MyLocationListenner()); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        // A request times out after 3000 ms. With a scan span of 1000 ms the client repeats every
        // second until the listener stops it.
        option.setTimeOut(3000); // 设置定位超时时间
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {

        /**
         * Accepts GPS, network and offline fixes only, and drops all others. It also returns early
         * once onDestroy has nulled bmapView. The first accepted fix sets myLatLng, which unlocks
         * the navigate button.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || bmapView == null || mBaiduMap == null || !(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                return;
            }

            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Accuracy radius and position come from the fix. The direction is a constant 100
            // degrees and not a sensor reading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);

            // Stopping after one fix keeps the user dot where it was first placed. The client
            // starts again only through another setUpMap.
            mLocClient.stop();


        }
    }

    /**
     * All three buttons share one listener that branches on the view id.
     */
    private void initViewClickListener() {
        hMapNavigateBtn.setOnClickListener(viewOnClickListener);
        hMapTelBtn.setOnClickListener(viewOnClickListener);
        hMapArrowBtn.setOnClickListener(viewOnClickListener);
    }

    /**
     * OnClickEffectiveListener is the project's click listener type. The same one is used for the
     * info-window bubble.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {


        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.hMapNavigateBtn) {
                // Only navigation waits for a location fix; the phone and nearby-search buttons do not use it.
                if (myLatLng == null) {
                    ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_no_user_location_toast);
                    return;
                }
                // The navigation menu is a string array. The chosen label goes to select(), where
                // the map-app label opens the external map and any other text is treated as a
                // phone number.
                final String[] datas = getResources().getStringArray(R.array.wellebex_hosnavi_navi_menu);
                AlertDialogUtil.showSettingAlert(HosMapActivity.this, datas, 0, new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String content, int selection) {
                        HosMapActivity.this.select(datas[selection].toString());
                    }
                });
            } else if (v.getId() == R.id.hMapTelBtn) {
                // With no cached numbers, a fetch with a progress dialog runs, and its success
                // opens the dialog. Otherwise the numbers cached by the startup prefetch are shown
                // at once.
                if (Handler_Verify.isListTNull(getTelInfoList())) {
                    getTelInfos(true);
                } else {
                    showTelDialog(getTelInfoList());
                }

            } else if (v.getId() == R.id.hMapArrowBtn) {
                // The popup is inflated again on each tap and shows the current choice through
                // arrondCurrentMenu.
                showArrondPopupWindow();
            }
        }
    };

    /**
     * 获取医院电话信息
     *
     * @param isBackground
     *            是否弹出进度框
     */
    private void getTelInfos(final boolean isBackground) {
            // 弹出进度框
            if (isBackground) {
                // The flag only decides whether a progress dialog is shown and whether a
                // successful reply opens the number dialog. The request is made either way.
                showProgressDialog(this);
            }

            HosRequestManager.getTelInfos(this,hosId, new IHttpRequestListener<HosTelInfoRes>() {
                        @Override
                        public void onSuccess(HosTelInfoRes data, List<HosTelInfoRes> dataList, String html) {
                            // The list is stored even when it is empty or null, so a later phone
                            // tap fetches again.
                            setTelInfoList(dataList);
                            if (isBackground) {
                                cancelProgressDialog();
                                // 获取电话信息成功
                                if (!Handler_Verify.isListTNull(dataList)) {
                                    showTelDialog(dataList);
                                }
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            if (isBackground) {
                                cancelProgressDialog();
                            }
                            // Errors are shown as a toast for both silent and visible requests.
                            showMessage(errMsg);
                        }
                    }

            );
    }

    /**
     * Cache of phone entries from the last successful request. It is null until then.
     */
    private List<HosTelInfoRes> telInfoList;

    public List<HosTelInfoRes> getTelInfoList() {
        return telInfoList;
    }

    public void setTelInfoList(List<HosTelInfoRes> telInfoList) {
        this.telInfoList = telInfoList;
    }

    private void showMessage(String msg) {
        ToastUtil.showCustomToast(HosMapActivity.this, msg);
    }

    /**
     * Builds one styled line per entry, "category value\nmemo", and shows them in a selection
     * dialog. Picking one passes that entry's value to select(), which dials it once spaces and
     * hyphens are removed.
     */
    private void showTelDialog(final List<HosTelInfoRes> dataList) {
        //停止动画
        endProgress();
        SpannableString[] telInfos = new SpannableString[dataList.size()];
        //设置弹出框内容
        for (int i = 0; i < dataList.size(); i++) {
            String cateTxt = dataList.get(i).getCateTxt() + " ";
            String cateValue = dataList.get(i).getCateValue() + "\n";
            // A null memo becomes empty, so start equals end and the spans below cover nothing.
            String meno = dataList.get(i).getMeno() == null ? "" : dataList.get(i).getMeno();
            SpannableString span = new SpannableString(cateTxt + cateValue + meno);

            // Only the memo part (after "cate value\n") is greyed and set to 13 dp.
            int start = (cateTxt + cateValue).length();
            // Example: category "Desk", value "123", memo "9am" give "Desk 123\n9am", start 9 and
            // end 12.
            int end = (cateTxt + cateValue + meno).length();
            // "#8A000000" is black at about 54% opacity.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#8A000000")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);         // 设置颜色
            span.setSpan(new AbsoluteSizeSpan(13, true), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   //设置字体大小 true表示单位是dp
            telInfos[i] = new SpannableString(span);
        }

        // -1 starts the dialog with no item preselected.
        AlertDialogUtil.showSettingAlert(this, telInfos, -1, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int selection) {
                HosMapActivity.this.select(dataList.get(selection).getCateValue());
            }
        }, false);
    }

    /**
     * Rebuilt on each arrow tap and dismissed after an item is picked.
     */
    private PopupWindow popupWindow;
    /**
     * Menu entry last picked. It is null before the first pick and is passed to each list row.
     */
    private String arrondCurrentMenu;
    /**
     * Set once from the first menu entry, the choice that means "no search".
     */
    private String arrondFirstMenu;
    private int poiSearchRadius = 1000;

    /**
     * Shows the nearby-category menu below the arrow button. It does nothing when the menu array
     * is empty, which also keeps the index-0 read below in range.
     */
    private void showArrondPopupWindow() {
        final String[] popupWindowMenu = getResources().getStringArray(R.array.wellebex_hosnavi_arrond_menu);
        if (popupWindowMenu.length == 0)
            return;

        View mPopupLayout = getLayoutInflater().inflate(R.layout.wellebex_popupwindow_hos_navi_arrond, null);

        ListViewDataAdapter<String> adapter = new ListViewDataAdapter<String>();
        adapter.setViewHolderCreator(new ViewHolderCreator<String>() {
            @Override
            public ViewHolderBase<String> createViewHolder(int position) {
                return new MapArrondListViewHolder(arrondCurrentMenu, getResources());
            }
        });

        // Arrays.asList wraps the resource array in place, so the adapter rows follow the menu
        // order and a row position indexes popupWindowMenu directly.
        adapter.addDataList(Arrays.asList(popupWindowMenu));
        ListView listView = (ListView) mPopupLayout.findViewById(R.id.popupWindowLv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                arrondCurrentMenu = popupWindowMenu[position];
                // Each pick restores the target marker alone. Any entry but the first then runs a
                // keyword POI search around the target within poiSearchRadius.
                mBaiduMap.clear();
                addMarker(latitude, longitude, hosTvAddr.getText());
                // Choosing the first entry sets the button label back to its hint and leaves only
                // the target marker.
                if (arrondCurrentMenu.equals(arrondFirstMenu)) {
                    if (hMapArrowBtn instanceof CustomHosNaviItemView) {
                        CustomHosNaviItemView naviItemView = (CustomHosNaviItemView) hMapArrowBtn;
                        naviItemView.setText(getResources().getString(R.string.wellebex_navi_map_arrond_hint));
                    }
                } else {
                    // 搜索周边
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude)).keyword(arrondCurrentMenu).radius(poiSearchRadius));

                    // The button label shows the category that was searched.
                    if (hMapArrowBtn instanceof CustomHosNaviItemView) {
                        CustomHosNaviItemView naviItemView = (CustomHosNaviItemView) hMapArrowBtn;
                        naviItemView.setText(arrondCurrentMenu);
                    }
                }
                popupWindow.dismiss();
            }
        });

        //设置默认选项
        if (arrondFirstMenu == null) {
            // Assigned before the popup appears, so it is in place before any item can be clicked.
            arrondFirstMenu = popupWindowMenu[0];
        }

        // 获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The popup is a third of the screen width, e.g. 1080 px gives 360 px.
        int width = metric.widthPixels / 3;
        // Measures one inflation of the popup layout and uses it as a per-row height: the height
        // is (measured + 2) × entries, e.g. 40 px and 5 entries give 210 px.
        mPopupLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = mPopupLayout.getMeasuredHeight();

        popupWindow = new PopupWindow(mPopupLayout, width, (height + 2) * popupWindowMenu.length, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_user_info_bg));
        // Drops 4 px below the arrow button. The popup is focusable, so a touch outside closes it.
        popupWindow.showAsDropDown(hMapArrowBtn, 0, 4);

    }

    //-----------------------------------开始导航列表功能-----------------------------------


    private void select(String text) {
        // The Baidu Map menu label opens the external map. Any other non-blank text is cleaned and
        // dialled only if it is numeric.
        if ("百度地图".equals(text)) {
            showBaiduMap();
        } else {

            if (Handler_String.isBlank(text)) {
                return;
            }
            //格式成合法的手机号 删除空格和-
            String realNumber = text.replaceAll("\\s*", "").replaceAll("-", "");
            // Example: "010-1234 5678" becomes "01012345678" before the numeric check.
            if (Handler_Verify.vaildNumeric(realNumber)) {
                showTel(realNumber);
            }
        }
    }

    /**
     * Opens the target in the Baidu Map app when an activity resolves the app intent, and
     * otherwise in a browser marker page. Both links carry the target coordinates, the URI-encoded
     * hosName and the app name.
     */
    private void showBaiduMap() {
        try {
            String appName = getAppName();
            // The Baidu Map app intent is tried first. If no activity resolves it, the web marker
            // page is opened instead. hosName is encoded; appName is concatenated unencoded into the URI.
            Intent intent = Intent.parseUri("intent://map/marker?location=" + latitude + "," + longitude
                    + "&title=" + Uri.encode(hosName) + "&content=&src=示例公司|" + appName
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY counts only activities that accept default-category intents, the
            // kind startActivity can launch.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent); // 可以跳转
            } else {// 不可跳转，使用网页版地图
                try {
                    String latText = String.valueOf(latitude);
                    String lngText = String.valueOf(longitude);
                    String encodedHosName = Uri.encode(hosName);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/marker?location=" + latText + "," + lngText
                            + "&title=" + encodedHosName + "&content=&output=html&src=示例公司|" + appName));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            // Errors from parseUri or startActivity are only printed, so a failed hand-off leaves
            // the screen unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Reads the application label from its string resource. It returns null when the lookup
     * throws, for example when the label is not a resource.
     */
    private String getAppName() {

        String appName = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
            appName = null;

        }
        return appName;
    }

    /**
     * ACTION_CALL dials directly rather than opening the dialer, so the app needs the CALL_PHONE
     * permission or startActivity throws.
     */
    private void showTel(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    // -----------------------------------结束导航列表功能-----------------------------------

    // -----------------------------------开始导航规划-----------------------------------


    /**
     * 路线规划回调模块
     */

    @Override
    public void onGetWalkingRouteResult(final WalkingRouteResult result) {
        // Walking, transit and driving results share one handler. Mass-transit, indoor and biking
        // results are ignored.
        handleRouteResult(result);
    }

    @Override
    public void onGetTransitRouteResult(final TransitRouteResult result) {
        handleRouteResult(result);
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        handleRouteResult(result);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Replaces the map contents with the first route line of a successful result, which also
     * removes the target marker. It gives route markers to the overlay and fits the camera to the
     * route. An empty or unusable result shows the "too much" toast from the catch.
     */
    private void handleRouteResult(SearchResult result) {

        // A null result or any error code shows the no-route toast and leaves the map as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_route_no_result_toast);
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                mBaiduMap.clear();
                OverlayManager routeOverlay = null;

                if (result instanceof WalkingRouteResult) {
                    routeOverlay = new WalkingRouteOverlay(mBaiduMap);
                    ((WalkingRouteOverlay) routeOverlay).setData(((WalkingRouteResult) result).getRouteLines().get(0));
                } else if (result instanceof TransitRouteResult) {
                    routeOverlay = new TransitRouteOverlay(mBaiduMap);
                    ((TransitRouteOverlay) routeOverlay).setData(((TransitRouteResult) result).getRouteLines().get(0));
                } else if (result instanceof DrivingRouteResult) {

                    routeOverlay = new DrivingRouteOverlay(mBaiduMap);
                    ((DrivingRouteOverlay) routeOverlay).setData(((DrivingRouteResult) result).getRouteLines().get(0));

                }
                // The overlay becomes the marker-click listener, so taps on route markers no
                // longer open the address bubble.
                mBaiduMap.setOnMarkerClickListener(routeOverlay);
                routeOverlay.addToMap();
                // Zooms and pans so the whole route fits on screen.
                routeOverlay.zoomToSpan();


            } catch (Exception e) {

                ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_route_too_much_toast);
            }
        }
    }

    /**
     * 运行的生命周期处理
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the target id, coordinates, name and address, which is what initBundle reads
        // back. The branch and shop ids are not saved.
        outState.putLong("hosId", hosId);
        outState.putDouble("hosLongitude", longitude);
        outState.putDouble("hosLatitude", latitude);
        outState.putString("hosName", hosName);
        outState.putString("hosAddr", hosAddr);
        super.onSaveInstanceState(outState);
    }

    /**
     * The MapView is paused before the activity, which the SDK's lifecycle rules require.
     */
    @Override
    public void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        if (bmapView != null) {
            bmapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        if (bmapView != null) {
            bmapView.onResume();
        }

        super.onResume();
    }

    /**
     * Releases the login listener, location client, POI searcher, my-location layer, route
     * searcher and map view, in that order.
     */
    @Override
    public void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }

        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        if (mSearch != null) {
            mSearch.destroy();
        }
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        // Nulling the view makes MyLocationListenner ignore any fix that arrives after
        // destruction.
        bmapView = null;
        super.onDestroy();
    }

    // -----------------------------------结束导航规划-----------------------------------
    // -----------------------------------导航搜索事件监听-----------------------------------

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

    }

    /**
     * Adds a pin marker for each POI from a nearby search. An empty result shows a toast and
     * changes nothing. The map was already cleared down to the target marker when the category was
     * picked.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || Handler_Verify.isListTNull(result.getAllPoi())) {
            ToastUtil.showCustomToast(HosMapActivity.this, "未查询到周边商户");
            return;
        }
        try {
            // One descriptor is shared by every POI marker and recycled after the loop. Per-marker
            // failures are skipped so that the other markers are still placed.
            BitmapDescriptor gcodingMap = BitmapDescriptorFactory.fromResource(R.drawable.wellebex_hosnavi_mappin);
            // Each addMarker recentres the camera, so the camera ends on the last POI in the list.
            for (int i = 0; i < result.getAllPoi().size(); i++) {

                PoiInfo poiInfo = result.getAllPoi().get(i);

                try {
                    addMarker(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.name, gcodingMap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            gcodingMap.recycle();
        } catch (Throwable ex) {
            // A failure outside the per-marker try, such as loading the descriptor, is logged and
            // reported as too many results.
            Ioc.getIoc().getLogger().e(ex);
            ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_poi_too_much_toast);
        }
    }

    // -----------------------------------导航搜索事件监听-----------------------------------

    @Override
    public void onUserLogin() {

    }

    /**
     * Logging out closes the map screen. Logging in needs no action.
     */
    @Override
    public void onUserLogout() {
        finish();
    }
}
