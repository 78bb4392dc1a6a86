/*
 * Holds the address of one introduction page. The fixed serialVersionUID keeps its serialized form
 * readable across builds that leave the field unchanged.
 */
package com.wellebex.netbus.a1.response.system;

import java.io.Serializable;

/**
 * 相关介绍页面地址
 */
public class AppIntroHtmlRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
