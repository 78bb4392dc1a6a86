/*
 * Event carrying its own copy of a selected-image list.
 */
package com.wellebex.imageselect.bean;

import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：获取到选择的图片
 */
public class SelectImageEvent {
    private List<ImageFolderBean> selectImages;

    /**
     * The list is copied only when Handler_Verify.isListTNull returns false; otherwise
     * selectImages stays null and getSelectImages returns null.
     */
    public SelectImageEvent(List<ImageFolderBean> selectImages) {
        if (!Handler_Verify.isListTNull(selectImages)) {
            this.selectImages = new ArrayList<>();
            this.selectImages.addAll(selectImages);
        }
    }

    public List<ImageFolderBean> getSelectImages() {
        return selectImages;
    }
}
