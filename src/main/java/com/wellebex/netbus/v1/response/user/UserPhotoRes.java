/*
 * Holds a single head photo string, read and written through a plain getter and setter.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * <p>
 * 用户信息参数返回类
 * </p>
 */
public class UserPhotoRes {

    protected String headPhoto;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
