/*
 * Wraps one page of popular-science articles so the page can be passed between Android components,
 * either as a Parcelable or as a Serializable. writeToParcel and the Parcel constructor must read
 * and write the same values in the same order: the list first, then total. CREATOR is the hook
 * Android uses to rebuild instances from a Parcel.
 */
package com.wellebex.netbus.a1.response.science;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 科普文章分页列表
 */
public class ScienceArticlePageListRes implements Parcelable, Serializable {

    private List<ScienceArticleListRes> list;
    private int total;

    public List<ScienceArticleListRes> getList() {
        return list;
    }

    public void setList(List<ScienceArticleListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ScienceArticlePageListRes() {
    }

    /**
     * The list is created before readList fills it, so an instance rebuilt from a Parcel never has
     * a null list, even when the sender's list was null.
     */
    protected ScienceArticlePageListRes(Parcel in) {
        this.list = new ArrayList<ScienceArticleListRes>();
        // The elements are Serializable rather than Parcelable, so they travel through Parcel's
        // generic value path. The element class loader is passed so they can be resolved on read.
        in.readList(this.list, ScienceArticleListRes.class.getClassLoader());
        this.total = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the list is written before total, matching the read order in the Parcel
        // constructor. Swapping either side would misread the stream.
        dest.writeList(this.list);
        dest.writeInt(this.total);
    }

    /**
     * Android finds this public static field named CREATOR by reflection when unparceling. It
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ScienceArticlePageListRes> CREATOR = new Creator<ScienceArticlePageListRes>() {
        @Override
        public ScienceArticlePageListRes createFromParcel(Parcel source) {
            return new ScienceArticlePageListRes(source);
        }

        @Override
        public ScienceArticlePageListRes[] newArray(int size) {
            return new ScienceArticlePageListRes[size];
        }
    };
}
