/*
 * Storage paths computed once, at class initialization, from the external storage root; the image
 * cache folder sits inside the default folder.
 */
package com.wellebex.imageselect.core;

import android.os.Environment;

public class SDCardStoragePath {
    /**
     * 外部存储根目录
     */
    private static final String DEFAULT_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 默认存放路径
     */
    public static final String DEFAULT_FOLDER_PATH = DEFAULT_ROOT + "/imageSelect";
    public static final String DEFAULT_IMAGE_CACHE_PATH = DEFAULT_FOLDER_PATH + "/ImgCache";
}
