/*
 * Holds one prescription photo: its id, full and thumbnail URLs, list position and selection
 * order. It implements Android Parcelable so it can travel in an Intent or Bundle. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order: picId, picUrl,
 * picUrlSmall, position, selectPosition.
 */
package com.wellebex.netbus.a1.response.prescription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方照片
 */
public class PrescriptionPicRes implements Parcelable {
    /**
     * 照片ID
     */
    private Long picId;
    /**
     * 原图地址
     */
    private String picUrl;
    /**
     * 缩略图地址
     */
    private String picUrlSmall;
    /**
     * 在列表中的位置
     */
    private int position;
    /**
     * 选中顺序，未选中为0
     */
    private int selectPosition;

    public PrescriptionPicRes() {
    }

    protected PrescriptionPicRes(Parcel in) {
        // readValue with Long's class loader pairs with writeValue, which writes a type tag, so a
        // null picId survives the round trip.
        picId = (Long) in.readValue(Long.class.getClassLoader());
        picUrl = in.readString();
        picUrlSmall = in.readString();
        // Reading in any other order than writeToParcel writes would shift the later values. For
        // example, swapping these two reads would exchange position and selectPosition.
        position = in.readInt();
        selectPosition = in.readInt();
    }

    public Long getPicId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrlSmall() {
        return picUrlSmall;
    }

    public void setPicUrlSmall(String picUrlSmall) {
        this.picUrlSmall = picUrlSmall;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // picId goes through writeValue, not writeLong, because it is a boxed Long that may be
        // null.
        dest.writeValue(picId);
        dest.writeString(picUrl);
        dest.writeString(picUrlSmall);
        dest.writeInt(position);
        dest.writeInt(selectPosition);
    }

    /**
     * Android finds CREATOR by name to rebuild instances from a Parcel, so it must stay public,
     * static and final.
     */
    public static final Creator<PrescriptionPicRes> CREATOR = new Creator<PrescriptionPicRes>() {
        @Override
        public PrescriptionPicRes createFromParcel(Parcel in) {
            return new PrescriptionPicRes(in);
        }

        @Override
        public PrescriptionPicRes[] newArray(int size) {
            return new PrescriptionPicRes[size];
        }
    };
}
