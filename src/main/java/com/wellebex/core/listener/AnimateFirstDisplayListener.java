/*
 * Fades an image in the first time a given URI finishes loading into an ImageView, counted across
 * all instances in the process. Later loads of that URI are shown without animation. URIs are only
 * added to the set and never removed.
 */
package com.wellebex.core.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入,之后(同一地址)直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /** 已经显示过的图片地址,所有实例共用 */
    private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    private static final int FADE_IN_MILLIS = 500;

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && imageUri != null) {
            // Set.add returns true only for a URI not yet present, so checking and recording
            // happen in one step on the synchronized set.
            if (displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, FADE_IN_MILLIS);
            }
        }
    }
}
