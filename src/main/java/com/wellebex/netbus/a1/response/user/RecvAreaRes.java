/*
 * Holds one district as a code and name pair, the leaf level under a city in the province, city
 * and district tree.
 */
package com.wellebex.netbus.a1.response.user;

/**
 * 区：编码和名称
 */
public class RecvAreaRes {

    private String areaCode;//区编码
    private String areaName;//区名称

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
