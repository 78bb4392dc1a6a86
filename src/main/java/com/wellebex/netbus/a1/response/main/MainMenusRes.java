/*
 * Holds one main-menu response: a template code, a banner list, four lists of NaviMenuRes buttons,
 * a ScienceArticlePageListRes and a RecommendDocRes list, all filled through setters. It crosses
 * Android component boundaries as a Parcelable, and it also implements Serializable for Java
 * serialization. For parceling, writeToParcel and the protected Parcel constructor must handle the
 * eight fields in the same order.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.science.ScienceArticlePageListRes;

import java.io.Serializable;
import java.util.List;

/**
 * The no-argument constructor leaves every field null. Getters return the stored list references
 * themselves, so a caller that edits a returned list edits this object.
 */
public class MainMenusRes implements Parcelable, Serializable {
    /**
     * Fixed version id; Java serialization rejects a stream whose id differs from this value.
     */
    private static final long serialVersionUID = 1L;
    private String templateCode;
    private List<BannerInfoRes> banners;
    private List<NaviMenuRes> topButtons;
    private List<NaviMenuRes> middleButtons;
    private List<NaviMenuRes> bottomButtons;
    private List<NaviMenuRes> consButtons;
    private ScienceArticlePageListRes healthArticles;
    private List<RecommendDocRes> recommendDocs;


    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public List<BannerInfoRes> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfoRes> banners) {
        this.banners = banners;
    }

    public List<NaviMenuRes> getTopButtons() {
        return topButtons;
    }

    public void setTopButtons(List<NaviMenuRes> topButtons) {
        this.topButtons = topButtons;
    }

    public List<NaviMenuRes> getMiddleButtons() {
        return middleButtons;
    }

    public void setMiddleButtons(List<NaviMenuRes> middleButtons) {
        this.middleButtons = middleButtons;
    }

    public List<NaviMenuRes> getBottomButtons() {
        return bottomButtons;
    }

    public void setBottomButtons(List<NaviMenuRes> bottomButtons) {
        this.bottomButtons = bottomButtons;
    }

    public List<NaviMenuRes> getConsButtons() {
        return consButtons;
    }

    public void setConsButtons(List<NaviMenuRes> consButtons) {
        this.consButtons = consButtons;
    }

    public ScienceArticlePageListRes getHealthArticles() {
        return healthArticles;
    }

    public void setHealthArticles(ScienceArticlePageListRes healthArticles) {
        this.healthArticles = healthArticles;
    }

    public List<RecommendDocRes> getRecommendDocs() {
        return recommendDocs;
    }

    public void setRecommendDocs(List<RecommendDocRes> recommendDocs) {
        this.recommendDocs = recommendDocs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format: string, five typed lists, one parcelable, then
        // one typed list. Any reordering or new field must be mirrored in the Parcel constructor,
        // or later reads pick up the wrong data.
        dest.writeString(this.templateCode);
        // writeTypedList writes a null list as length -1, and createTypedArrayList turns that back
        // into null, so an absent list stays null rather than becoming empty.
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.topButtons);
        dest.writeTypedList(this.middleButtons);
        dest.writeTypedList(this.bottomButtons);
        dest.writeTypedList(this.consButtons);
        // writeParcelable stores the class name ahead of the contents, and a null healthArticles
        // comes back as null from readParcelable.
        dest.writeParcelable(this.healthArticles, flags);
        dest.writeTypedList(this.recommendDocs);
    }

    public MainMenusRes() {
    }

    /**
     * Each read takes the next value written by writeToParcel. The class loader given to
     * readParcelable resolves the class name that was stored with healthArticles.
     */
    protected MainMenusRes(Parcel in) {
        this.templateCode = in.readString();
        this.banners = in.createTypedArrayList(BannerInfoRes.CREATOR);
        this.topButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
        this.middleButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
        this.bottomButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
        this.consButtons = in.createTypedArrayList(NaviMenuRes.CREATOR);
        this.healthArticles = in.readParcelable(ScienceArticlePageListRes.class.getClassLoader());
        this.recommendDocs = in.createTypedArrayList(RecommendDocRes.CREATOR);
    }

    public static final Creator<MainMenusRes> CREATOR = new Creator<MainMenusRes>() {
        @Override
        public MainMenusRes createFromParcel(Parcel source) {
            return new MainMenusRes(source);
        }

        @Override
        public MainMenusRes[] newArray(int size) {
            return new MainMenusRes[size];
        }
    };
}
