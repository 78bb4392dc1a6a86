/*
 * Image-loading listener that fades an ImageView in over 500 ms the first time a URI finishes
 * loading, then shows it directly on later loads. It remembers the URIs it has shown until
 * clearDisplayedImages is called.
 */
package com.wellebex.imageselect.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，之后直接显示；选择结束时可清空记录
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    private static final int FADE_IN_MILLIS = 500;

    /**
     * contains scans every recorded URI, so each check takes longer as more images are shown
     * between clears.
     */
    private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap, a view that is not an ImageView, or a null URI gets no fade and is not
        // recorded.
        if (loadedImage != null && view instanceof ImageView && imageUri != null) {
            if (!displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(view, FADE_IN_MILLIS);
                displayedImages.add(imageUri);
            }
        }
    }

    /**
     * 清空已显示过的图片记录
     */
    public void clearDisplayedImages() {
        displayedImages.clear();
    }
}
