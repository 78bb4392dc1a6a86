/*
 * Holds one map point as latitude, longitude and address; the coordinates are boxed Doubles and
 * may be null, and the class is Serializable so it can be put into an Intent or Bundle.
 */
package com.wellebex.onlinetreatment.a1.entity;

import java.io.Serializable;

/**
 * 地图上选中的位置
 */
public class LocationInfo implements Serializable {

    public LocationInfo() {
    }


    /**
     * Fills all three fields at once; the no-argument constructor leaves them null for the
     * setters.
     */
    public LocationInfo(Double latitude, Double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }


    private Double latitude;

    private Double longitude;

    private String address;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
