/*
 * Describes one gallery image or one album and carries it between components as a Parcelable. The
 * Parcel constructor rebuilds an object by reading back the five fields that writeToParcel writes,
 * in the same order: fileId, path, fileName, position, selectPosition.
 */
package com.wellebex.imageselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图库中的一张图片（或一个相册：fileId为相册ID，path为相册中第一张图片）
 */
public class ImageFolderBean implements Parcelable {
    /**
     * 图片或相册的ID，-1表示全部图片
     */
    private int fileId = -1;
    /**
     * 图片文件路径
     */
    private String path;
    /**
     * 文件名或相册名
     */
    private String fileName;
    /**
     * 在列表中的位置
     */
    private int position;
    /**
     * 选中顺序，未选中为0
     */
    private int selectPosition;

    public ImageFolderBean() {
    }

    /**
     * The read order must match writeToParcel exactly. A field added to one side but not the other
     * shifts every later value into the wrong field.
     */
    protected ImageFolderBean(Parcel in) {
        fileId = in.readInt();
        path = in.readString();
        fileName = in.readString();
        position = in.readInt();
        selectPosition = in.readInt();
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeString(path);
        dest.writeString(fileName);
        dest.writeInt(position);
        dest.writeInt(selectPosition);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor above.
     */
    public static final Creator<ImageFolderBean> CREATOR = new Creator<ImageFolderBean>() {
        @Override
        public ImageFolderBean createFromParcel(Parcel in) {
            return new ImageFolderBean(in);
        }

        @Override
        public ImageFolderBean[] newArray(int size) {
            return new ImageFolderBean[size];
        }
    };
}
