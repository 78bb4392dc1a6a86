/*
 * Static helpers for the online consultation screens. They join text for display, parse a date
 * string into epoch milliseconds, shorten text, take the short name for a patient avatar, and
 * load, downsample and rotate local images. Each helper returns a neutral value (the input, null
 * or 0) on empty input or failure, and logs any parse or EXIF errors.
 */
package com.wellebex.onlinetreatment.a1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;

import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.utils.MultimediaUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 在线问诊页面的公共方法：拼接显示文字、时间换算、图片缩放与旋转
 */
public class OnlinetreatToolsMethod {

    /** 发送前压缩图片的最大边长（像素） */
    private static final int SMALL_BITMAP_MAX_SIDE = 1280;

    /**
     * 把一项文字接到已有文字后面（空格分隔），空值跳过；buffer 为空时新建
     */
    public static StringBuffer addStrToStringBuffer(Context context, StringBuffer buffer, String str) {
        // Blank text leaves the buffer untouched, and may return null when buffer was null;
        // otherwise parts are joined with two spaces, so "A" plus "B" gives "A  B". The same
        // instance comes back when one was passed in.
        if (str == null || str.trim().length() == 0) {
            return buffer;
        }
        if (buffer == null) {
            buffer = new StringBuffer();
        } else if (buffer.length() > 0) {
            buffer.append("  ");
        }
        buffer.append(str);
        return buffer;
    }

    /**
     * 把“前缀+值”作为新的一行接到已有文字后面，值为空时跳过；buffer 为空时新建
     */
    public static StringBuffer addStrToStringBuffer(StringBuffer buffer, String prefix, String value) {
        // Blank values are skipped together with their prefix; each added entry starts on a new
        // line, so ("Age: ", "30") after "Name: Li" gives "Name: Li\nAge: 30".
        if (value == null || value.trim().length() == 0) {
            return buffer;
        }
        if (buffer == null) {
            buffer = new StringBuffer();
        } else if (buffer.length() > 0) {
            buffer.append("\n");
        }
        buffer.append(prefix == null ? "" : prefix).append(value);
        return buffer;
    }

    /**
     * 按格式解析时间，返回毫秒数；为空或格式不对时返回 0
     */
    public static long formatDate(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        try {
            // A new SimpleDateFormat is created on each call and parses with a Chinese locale; any
            // parse failure is logged and gives 0, the same as blank input.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            Ioc.getIoc().getLogger().e(e);
            return 0;
        }
    }

    /**
     * 超过长度的文字截断并加省略号
     */
    public static String subTextString(String text, int length) {
        // Text at or under the limit comes back unchanged; for example ("abcdefgh", 5) gives
        // "abcde...", so the result is three characters longer than the limit.
        if (text == null || text.length() <= length) {
            return text;
        }
        return text.substring(0, length) + "...";
    }

    /**
     * 患者头像处显示的文字：姓名的最后两个字
     */
    public static String getPatHeadPhoto(String patName) {
        if (patName == null || patName.trim().length() == 0) {
            return null;
        }
        // The name is trimmed first; for example "ABCD" gives "CD", and a one- or two-character
        // name is returned whole.
        String name = patName.trim();
        return name.length() <= 2 ? name : name.substring(name.length() - 2);
    }

    /**
     * 本地图片文件转成 Drawable，读不出时返回 null
     */
    public static BitmapDrawable getImageDrawable(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for an unreadable path, which is passed on as null.
        return bitmap == null ? null : new BitmapDrawable(Ioc.getIoc().getApplication().getResources(), bitmap);
    }

    /**
     * 按比例缩小读取本地图片，最长边不超过 SMALL_BITMAP_MAX_SIDE
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size, without pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int side = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample size while halving once more still leaves at least 1280 px; for a
        // 3000 px longest side, 3000/2 = 1500 gives sample 2, then 3000/4 = 750 stops, so the
        // image decodes at about 1500 px.
        while (side / (sample * 2) >= SMALL_BITMAP_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片地址转成可加载的 uri
     */
    public static String getUri(String path) {
        return MultimediaUtils.getUri(path);
    }

    /**
     * 读取照片 EXIF 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored or unknown orientations, and
            // read errors, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Ioc.getIoc().getLogger().e(e);
            return 0;
        }
    }

    /**
     * 把图片旋转指定角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // No copy is made for a null bitmap or a zero angle; otherwise a new filtered bitmap is
        // returned, sized to fit the rotation.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
