/*
 * Holds one doctor recommended on the home page and can travel as a Serializable or a Parcelable.
 * The doctor id is a boxed Long, so it goes through writeValue and readValue. The three strings
 * use writeString and readString, in the same order on both sides.
 */
package com.wellebex.netbus.a1.response.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 首页推荐医生
 */
public class RecommendDocRes implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private Long docId;
    private String name;
    private String sectName; // 科室名称
    private String headPhoto;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag ahead of the value. A null docId can therefore be written
        // and comes back as null instead of failing on unboxing.
        dest.writeValue(this.docId);
        dest.writeString(this.name);
        dest.writeString(this.sectName);
        dest.writeString(this.headPhoto);
    }

    public RecommendDocRes() {
    }

    protected RecommendDocRes(Parcel in) {
        // The cast matches the Long that writeValue stored. The class loader argument is what
        // readValue uses to resolve the value's type.
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.sectName = in.readString();
        this.headPhoto = in.readString();
    }

    public static final Creator<RecommendDocRes> CREATOR = new Creator<RecommendDocRes>() {
        @Override
        public RecommendDocRes createFromParcel(Parcel source) {
            return new RecommendDocRes(source);
        }

        @Override
        public RecommendDocRes[] newArray(int size) {
            return new RecommendDocRes[size];
        }
    };
}
