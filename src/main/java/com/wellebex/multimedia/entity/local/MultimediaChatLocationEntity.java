/*
 * Holds a location chat message: latitude and longitude as doubles plus a free-text address, with
 * plain accessors.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 位置消息
 */
public class MultimediaChatLocationEntity extends BaseCustomMessageEntity {

    /**
     * An unset coordinate reads as 0.0, which is the same value as a real point on the equator or
     * the prime meridian.
     */
    private double latitude;

    private double longitude;

    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
