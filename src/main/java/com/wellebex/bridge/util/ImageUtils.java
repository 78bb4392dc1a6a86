/*
 * Builds Universal Image Loader display options that cache in memory and on disk, decode to
 * RGB_565 and scale to the exact target size; the one-argument form uses the same drawable for
 * loading, empty URI and failure.
 */
package com.wellebex.bridge.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageUtils {

    public static DisplayImageOptions createDisplayImageOptions(int defaultImageResId) {
        return createDisplayImageOptions(defaultImageResId, defaultImageResId, defaultImageResId);
    }

    public static DisplayImageOptions createDisplayImageOptions(int loadingImageResId, int emptyImageResId, int failImageResId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(loadingImageResId)
                .showImageForEmptyUri(emptyImageResId)
                .showImageOnFail(failImageResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
