/*
 * Reads barcodes from picture files rather than the camera. It resolves a picked image's Uri to a
 * file path, loads that file scaled down to a pixel budget, and runs ZXing over the bitmap's RGB
 * pixels. getStringFromQRCode accepts a null bitmap, so a load that yields no bitmap ends as a
 * null text.
 */
package com.wellebex.zxing.decoding;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 从本地图片识别二维码/条形码
 */
public class DecodeBitmapManager {

    /**
     * Uri 对应的文件路径，取不到返回null
     */
    public static String getImageAbsolutePath(Activity context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // For content Uris, the path comes from the MediaStore DATA column of the first row. A
        // query error, an empty cursor or any other scheme gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 读取图片，按2的倍数缩小到像素数不超过maxSize
     */
    public static Bitmap getImageFromPath(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // An unreadable file leaves the bounds at zero or below, so the sample size stays 1.
        // Example: a 4000x3000 image with maxSize 1000000 has 12M pixels, then 3M at size 2, then
        // 750000 at size 4, so it loads at 1000x750. The long cast keeps the product from
        // overflowing.
        if (options.outWidth > 0 && options.outHeight > 0) {
            while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxSize) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 识别图片中的码，识别不出返回null
     */
    public static String getStringFromQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER is set for this single still image. Any decode failure returns null, not only
        // a missing code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
