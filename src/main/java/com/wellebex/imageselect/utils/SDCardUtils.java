/*
 * Checks the external storage state and creates directory paths on that storage.
 */
package com.wellebex.imageselect.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 描述：用于判断 SD卡的存储情况
 */
public class SDCardUtils {

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean isSDCardMounted() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static boolean createFolder(String path) throws IOException {
        // Returns false without touching the file system when storage is not mounted.
        if (!isSDCardMounted()) {
            return false;
        }
        boolean isCreated;
        File file = new File(path);
        // An existing path counts as success; mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            isCreated = file.mkdirs();
        } else {
            isCreated = true;
        }
        return isCreated;

    }
}
