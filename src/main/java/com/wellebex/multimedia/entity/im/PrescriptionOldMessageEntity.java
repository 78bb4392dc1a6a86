/*
 * Custom chat message data for an image prescription: its url, a description, and the image's
 * width and height, with plain accessors.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import java.io.Serializable;

/**
 * 处方图片消息（旧版处方）
 */
public class PrescriptionOldMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private String url;

    private String desc;

    /**
     * width and height default to 0 until set; the code gives them no unit.
     */
    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
}
