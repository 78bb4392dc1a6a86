/*
 * Describes one home-page carousel slide: what to show, where a tap leads (web link, native jump
 * scheme or article) and whether to open a web page. It can travel both as a Java Serializable and
 * as an Android Parcelable. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR is the entry Android uses to rebuild instances from a Parcel.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class BannerInfoRes implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String cover; // 图片地址
    private String link; // 点击打开的地址
    private String linkType;
    private String scheme; // 原生跳转标识
    private String archiveId; // 文章id
    private boolean web; // 是否打开网页

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public boolean isWeb() {
        return web;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.link);
        dest.writeString(this.linkType);
        dest.writeString(this.scheme);
        dest.writeString(this.archiveId);
        // A boolean is written as one byte, 1 for true and 0 for false. The Parcel constructor
        // reads it back as true for any non-zero byte.
        dest.writeByte(this.web ? (byte) 1 : (byte) 0);
    }

    public BannerInfoRes() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding a field in one place
     * but not the other would shift every later value.
     */
    protected BannerInfoRes(Parcel in) {
        this.title = in.readString();
        this.cover = in.readString();
        this.link = in.readString();
        this.linkType = in.readString();
        this.scheme = in.readString();
        this.archiveId = in.readString();
        this.web = in.readByte() != 0;
    }

    public static final Creator<BannerInfoRes> CREATOR = new Creator<BannerInfoRes>() {
        @Override
        public BannerInfoRes createFromParcel(Parcel source) {
            return new BannerInfoRes(source);
        }

        @Override
        public BannerInfoRes[] newArray(int size) {
            return new BannerInfoRes[size];
        }
    };
}
