/*
 * Holds the image address of one launch-screen advertisement, serializable under a fixed version
 * id.
 */
package com.wellebex.netbus.a1.response.main;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AdvertiseInfoRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url; // 广告图片地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
