/*
 * Builds a photo file name from the current time to the millisecond, so two shots taken in the
 * same millisecond get the same name.
 */
package com.wellebex.patient.a1.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 病情上报拍照图片工具
 */
public class PatientMultimediaImageUtil {

    /**
     * 拍照图片文件名：按拍照时间命名，如 IMG_20170101_120000123.jpg
     */
    public static String getImageName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return "IMG_" + format.format(new Date()) + ".jpg";
    }
}
