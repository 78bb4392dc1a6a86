package com.wellebex.net;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stands in for android-gif-drawable's native GIF decoder (its .so can't load in the JVM): the
 * calls GifDrawable makes to open a GIF stream, read its size and draw its frame, done with
 * javax.imageio. A stream that isn't an image opens as the null handle (size 0), which GifDrawable
 * rejects as the native decoder's caller would see it.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final Map<Long, BufferedImage> IMAGES = new ConcurrentHashMap<Long, BufferedImage>();
    private static final AtomicLong NEXT = new AtomicLong();

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            return 0;
        }
        long handle = NEXT.incrementAndGet();
        IMAGES.put(handle, image);
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        BufferedImage image = IMAGES.get(handle);
        return image == null ? 0 : image.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        BufferedImage image = IMAGES.get(handle);
        return image == null ? 0 : image.getHeight();
    }

    /** Draws the (first) frame; -1: no further frame to schedule. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap frame) {
        BufferedImage image = IMAGES.get(handle);
        if (image != null) {
            int w = image.getWidth();
            int h = image.getHeight();
            frame.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        }
        return -1;
    }

    @Implementation
    protected static void free(long handle) {
        IMAGES.remove(handle);
    }
}
