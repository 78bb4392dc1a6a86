/*
 * Builds Universal Image Loader display options for the picker's image views.
 */
package com.wellebex.imageselect.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数
 */
public class ImageLoaderHelper {

    /**
     * 加载中、地址为空、加载失败都显示同一张默认图，内存和磁盘缓存
     */
    public static DisplayImageOptions buildDisplayImageOptionsDefault(int defaultResId) {
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and gives up transparency.
        // considerExifParams lets the loader rotate photos by their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
