/*
 * Holds one city with its code, name and the districts under it. It forms the middle level of the
 * province, city and district tree used to pick a delivery address.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 市：编码、名称和下属的区
 */
public class RecvCityRes {

    private String cityCode;//市编码
    private String cityName;//市名称
    /**
     * The list may be null when the sender omits it, so callers walking the tree have to check
     * before iterating.
     */
    private List<RecvAreaRes> areas;//下属的区

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<RecvAreaRes> getAreas() {
        return areas;
    }

    public void setAreas(List<RecvAreaRes> areas) {
        this.areas = areas;
    }
}
