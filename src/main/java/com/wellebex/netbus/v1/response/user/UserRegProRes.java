/*
 * Holds the address of the registration agreement page as one url string.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 注册协议：协议页面的地址
 */
public class UserRegProRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
