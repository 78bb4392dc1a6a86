/*
 * Holds one province with its code, name and the cities under it. It is the top of the province,
 * city and district tree, with each city in turn holding its districts.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 省：编码、名称和下属的市
 */
public class RecvProvinceRes {

    private String provinceCode;//省编码
    private String provinceName;//省名称
    /**
     * Can be null when omitted, so any walk from province to city to district has to check each
     * level's list before iterating.
     */
    private List<RecvCityRes> cities;//下属的市

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<RecvCityRes> getCities() {
        return cities;
    }

    public void setCities(List<RecvCityRes> cities) {
        this.cities = cities;
    }
}
