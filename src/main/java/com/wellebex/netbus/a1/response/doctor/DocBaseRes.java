/*
 * Holds the doctor summary shared by DocDetailRes and DocListRes, and makes it Parcelable so it
 * can be written into a Parcel and rebuilt. Both of those subclasses call super.writeToParcel and
 * super(in) before handling their own fields, so these eighteen base fields always come first in
 * the stream. getGoodAtForShow is the only value derived here; every other member just stores or
 * returns a field.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DocBaseRes implements Parcelable{

    /**
     * The IDs are primitive longs, so a missing value reads as 0 instead of null; DocListRes
     * relies on this and turns values of 0 or less into null in its getters.
     */
    private long docId;
    private String name;
    private String headPhoto;
    private String titleShown;
    private int mediLevel;
    private String mediLevelName;
    private String goodAt;
    private String goodAtLabels;
    private long sectId;
    private String sectName;
    private long hosId;
    private String hosName;
    //挂号接诊数量
    private int regCount;
    //在线问诊接诊数量
    private int oltCount;
    private int totalConsCount;
    private String generalDoc;

    //医生业务bit状态 （0-不开启 1-已开启）
    private String dcbStatus;
    private String docBizBitStatus;


    /**
     * Returns a Long boxed from the primitive field, so the result is never null here; the setter
     * takes a primitive long, so null cannot be stored. getSectId and getHosId work the same way.
     */
    public Long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public int getMediLevel() {
        return mediLevel;
    }

    public void setMediLevel(int mediLevel) {
        this.mediLevel = mediLevel;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getGoodAtLabels() {
        return goodAtLabels;
    }

    public void setGoodAtLabels(String goodAtLabels) {
        this.goodAtLabels = goodAtLabels;
    }

    /**
     * Returns goodAtLabels when it is non-null and non-empty, otherwise goodAt, which may itself
     * be null. For example, labels "" and goodAt "Heart disease" gives "Heart disease". A label
     * made only of spaces still wins, because TextUtils.isEmpty only tests for null or zero
     * length.
     */
    public String getGoodAtForShow() {
        if (!TextUtils.isEmpty(goodAtLabels)){
            return goodAtLabels;
        }

        return goodAt;
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public int getOltCount() {
        return oltCount;
    }

    public void setOltCount(int oltCount) {
        this.oltCount = oltCount;
    }

    public int getTotalConsCount() {
        return totalConsCount;
    }

    public void setTotalConsCount(int totalConsCount) {
        this.totalConsCount = totalConsCount;
    }

    public String getGeneralDoc() {
        return generalDoc;
    }

    public void setGeneralDoc(String generalDoc) {
        this.generalDoc = generalDoc;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public String getDocBizBitStatus() {
        return docBizBitStatus;
    }

    public void setDocBizBitStatus(String docBizBitStatus) {
        this.docBizBitStatus = docBizBitStatus;
    }

    public DocBaseRes() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must be matched by a read of the same type at the same position in the Parcel
        // constructor. Adding, removing or moving a field on one side only shifts every later
        // read. Null strings are written and read back as null.
        dest.writeLong(this.docId);
        dest.writeString(this.name);
        dest.writeString(this.headPhoto);
        dest.writeString(this.titleShown);
        dest.writeInt(this.mediLevel);
        dest.writeString(this.mediLevelName);
        dest.writeString(this.goodAt);
        dest.writeString(this.goodAtLabels);
        dest.writeLong(this.sectId);
        dest.writeString(this.sectName);
        dest.writeLong(this.hosId);
        dest.writeString(this.hosName);
        dest.writeInt(this.regCount);
        dest.writeInt(this.oltCount);
        dest.writeInt(this.totalConsCount);
        dest.writeString(this.generalDoc);
        dest.writeString(this.dcbStatus);
        dest.writeString(this.docBizBitStatus);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. It is protected so that
     * DocDetailRes and DocListRes can call it first through super(in) before reading their own
     * fields.
     */
    protected DocBaseRes(Parcel in) {
        this.docId = in.readLong();
        this.name = in.readString();
        this.headPhoto = in.readString();
        this.titleShown = in.readString();
        this.mediLevel = in.readInt();
        this.mediLevelName = in.readString();
        this.goodAt = in.readString();
        this.goodAtLabels = in.readString();
        this.sectId = in.readLong();
        this.sectName = in.readString();
        this.hosId = in.readLong();
        this.hosName = in.readString();
        this.regCount = in.readInt();
        this.oltCount = in.readInt();
        this.totalConsCount = in.readInt();
        this.generalDoc = in.readString();
        this.dcbStatus = in.readString();
        this.docBizBitStatus = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<DocBaseRes> CREATOR = new Creator<DocBaseRes>() {
        @Override
        public DocBaseRes createFromParcel(Parcel source) {
            return new DocBaseRes(source);
        }

        @Override
        public DocBaseRes[] newArray(int size) {
            return new DocBaseRes[size];
        }
    };
}
