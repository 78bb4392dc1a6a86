/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image to share: a drawable resource of the app or the address of a picture on the web.
 */
public class UMImage extends UMediaObject {

    private final Context context;
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.context = context.getApplicationContext();
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.context = context.getApplicationContext();
        this.resId = 0;
        this.url = url;
    }

    /** The address of a web picture, or null for a resource image. */
    public String getUrl() {
        return url;
    }

    /** The bitmap of a resource image; null for a web picture or a resource that is no bitmap. */
    public Bitmap asBitmap() {
        if (resId == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            return null;
        }
    }
}
