/*
 * Holds an image chat message: a thumbnail address, a full image address, width, height, size and
 * an md5 string. It can be built empty and filled by setters, or built through the four-argument
 * constructor.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 图片消息
 */
public class MultimediaChatPicEntity extends BaseCustomMessageEntity {

    public MultimediaChatPicEntity() {
    }

    /**
     * Fills only the four display fields; size stays 0 and md5 stays null until their setters run.
     */
    public MultimediaChatPicEntity(String thumbUrl, String imageUrl, int width, int height) {
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }


    private String thumbUrl;

    private String imageUrl;

    /**
     * With the no-argument constructor, width and height stay 0 until they are set, so code that
     * divides by them must check first.
     */
    private int width;

    private int height;

    private long size;

    private String md5;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
