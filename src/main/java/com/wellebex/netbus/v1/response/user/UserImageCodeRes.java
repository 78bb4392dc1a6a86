/*
 * Holds one image as Base64 text; it must be decoded before it can be shown as a picture.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 图形验证码：Base64 编码的图片
 */
public class UserImageCodeRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
