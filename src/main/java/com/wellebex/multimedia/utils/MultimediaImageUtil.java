/*
 * Supplies a time-stamped jpg file name and a folder path that ends in a separator, so the two can
 * be joined by plain concatenation.
 */
package com.wellebex.multimedia.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、选图用的图片文件名和目录
 */
public class MultimediaImageUtil {

    /**
     * 以当前时间命名的 jpg 文件名
     */
    public static String getImageName() {
        // Millisecond precision keeps quick successive shots apart; two calls within the same
        // millisecond still get the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /**
     * 拍照图片的存放目录（以 / 结尾）
     */
    public static String getImagePath(Context context) {
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            // The fallback folder under internal storage is only named here and is not created.
            dir = new File(context.getFilesDir(), "images");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
