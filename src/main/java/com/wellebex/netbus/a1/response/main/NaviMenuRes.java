/*
 * Describes one entry of the navigation menu: texts, an icon, a corner badge image with its
 * display window and the server time, and where a tap leads. The badge times and server time are
 * held as plain strings; nothing here parses or compares them. The class is both Serializable and
 * Parcelable, and writeToParcel and the Parcel constructor walk its ten string fields in one fixed
 * order.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 功能菜单(导航)项
 */
public class NaviMenuRes implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String subTitle;
    private String img; // 图标地址
    private String minImg; // 角标图片地址
    private String minImgStime; // 角标开始显示时间
    private String minImgEtime; // 角标结束显示时间
    private String serverTime; // 服务器时间
    private String scheme; // 原生跳转标识
    private String link; // 点击打开的地址
    private String linkType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMinImg() {
        return minImg;
    }

    public void setMinImg(String minImg) {
        this.minImg = minImg;
    }

    public String getMinImgStime() {
        return minImgStime;
    }

    public void setMinImgStime(String minImgStime) {
        this.minImgStime = minImgStime;
    }

    public String getMinImgEtime() {
        return minImgEtime;
    }

    public void setMinImgEtime(String minImgEtime) {
        this.minImgEtime = minImgEtime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout: title, subtitle, icon, badge image, badge
        // start, badge end, server time, scheme, link, link type. Any new field must be appended
        // here and read at the same position in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.img);
        dest.writeString(this.minImg);
        dest.writeString(this.minImgStime);
        dest.writeString(this.minImgEtime);
        dest.writeString(this.serverTime);
        dest.writeString(this.scheme);
        dest.writeString(this.link);
        dest.writeString(this.linkType);
    }

    public NaviMenuRes() {
    }

    /**
     * Mirrors writeToParcel field by field. Every value is read with readString, which gives back
     * null wherever null was written.
     */
    protected NaviMenuRes(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.img = in.readString();
        this.minImg = in.readString();
        this.minImgStime = in.readString();
        this.minImgEtime = in.readString();
        this.serverTime = in.readString();
        this.scheme = in.readString();
        this.link = in.readString();
        this.linkType = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a NaviMenuRes from a Parcel
     * and to allocate arrays of it.
     */
    public static final Creator<NaviMenuRes> CREATOR = new Creator<NaviMenuRes>() {
        @Override
        public NaviMenuRes createFromParcel(Parcel source) {
            return new NaviMenuRes(source);
        }

        @Override
        public NaviMenuRes[] newArray(int size) {
            return new NaviMenuRes[size];
        }
    };
}
