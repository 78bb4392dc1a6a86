/*
 * Wraps the Baidu LocationClient to get a single location fix for a caller's listener.
 * startLocation discards any running client and starts a fresh one with this object as its
 * listener. onReceiveLocation stops that client before forwarding, so each start yields at most
 * one callback even though the options request a 1000 ms scan span. A failed start, or a
 * coordinate printed in exponent form, reaches the listener as null. Static helpers report whether
 * the GPS or network provider is enabled.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class HSLocationClient implements BDLocationListener {

    private final BDLocationListener listener;
    private LocationClient locClient;
    /**
     * Created on the first startLocation and reused by every later client.
     */
    private LocationClientOption option;
    private final Context context;

    public HSLocationClient(Context context, BDLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startLocation() {
        try {
            stop();
            locClient = new LocationClient(context);
            locClient.registerLocationListener(this);
            if (option == null) {
                option = new LocationClientOption();
                option.setTimeOut(30000);
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll");// 设置坐标类型
                option.setScanSpan(1000);
                option.disableCache(true);
                option.setIsNeedAddress(true);
                option.setIsNeedLocationDescribe(true);
                option.setIsNeedLocationPoiList(true);
                option.setPriority(LocationClientOption.GpsFirst);
            }
            locClient.setLocOption(option);
            locClient.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onReceiveLocation(null);
        }
    }

    public void stop() {
        if (locClient != null) {
            locClient.stop();
            locClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        stop();
        if (bdLocation != null) {
            String latitude = String.valueOf(bdLocation.getLatitude());
            String longitude = String.valueOf(bdLocation.getLongitude());
            // String.valueOf(double) uses exponent form below 0.001 or from 10^7 up, as in 1.0E-4,
            // so such coordinates are dropped and reported as null.
            if (isContainsE(latitude) || isContainsE(longitude)) {
                bdLocation = null;
            }
        }

        if (listener != null) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private boolean isContainsE(String location) {
        return location.contains("e") || location.contains("E");
    }

    public static final boolean isLocationOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS位置提供者是否可用
        boolean ok = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络位置提供者是否可用
        boolean ok2 = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return ok || ok2;

    }

    public static final boolean isGPSOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
