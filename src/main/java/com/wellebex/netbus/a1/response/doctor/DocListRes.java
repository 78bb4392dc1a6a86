/*
 * Extends the shared doctor summary with list-view data: two star ratings and two status codes.
 * Its ID getters turn stored values of 0 or less into null, so callers see no ID instead of 0. Its
 * Parcel handling adds its four fields after the base fields, in the same order on both sides.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;

public class DocListRes extends DocBaseRes{

    private double regStar;
    private double oltStar;
    private int regResStatus;
    private int schStatus;


    public DocListRes() {
    }

    /**
     * super.getDocId() never returns null, because the base field is a primitive long, so the
     * comparison always has a value to unbox. For example, a stored 0 or -1 returns null and 42
     * returns 42; getHosId and getSectId follow the same rule.
     */
    @Override
    public Long getDocId() {
        Long docId = super.getDocId();
        return docId <= 0 ? null : docId;
    }

    @Override
    public Long getHosId() {
        Long hosId = super.getHosId();
        return hosId <= 0 ? null : hosId;
    }

    @Override
    public Long getSectId() {
        Long sectId = super.getSectId();
        return sectId <= 0 ? null : sectId;
    }

    public double getRegStar() {
        return regStar;
    }

    public void setRegStar(double regStar) {
        this.regStar = regStar;
    }

    public double getOltStar() {
        return oltStar;
    }

    public void setOltStar(double oltStar) {
        this.oltStar = oltStar;
    }

    public int getRegResStatus() {
        return regResStatus;
    }

    public void setRegResStatus(int regResStatus) {
        this.regResStatus = regResStatus;
    }

    public int getSchStatus() {
        return schStatus;
    }

    public void setSchStatus(int schStatus) {
        this.schStatus = schStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.regStar);
        dest.writeDouble(this.oltStar);
        dest.writeInt(this.regResStatus);
        dest.writeInt(this.schStatus);
    }

    protected DocListRes(Parcel in) {
        super(in);
        this.regStar = in.readDouble();
        this.oltStar = in.readDouble();
        this.regResStatus = in.readInt();
        this.schStatus = in.readInt();
    }

    public static final Creator<DocListRes> CREATOR = new Creator<DocListRes>() {
        @Override
        public DocListRes createFromParcel(Parcel source) {
            return new DocListRes(source);
        }

        @Override
        public DocListRes[] newArray(int size) {
            return new DocListRes[size];
        }
    };
}
