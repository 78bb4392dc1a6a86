/*
 * Gathers helpers for chat media. They read extension-map values as text, turn paths into loadable
 * uris, find or create the multimedia folder, append time-stamped lines to a log file in that
 * folder, and pick a MIME type from a file name.
 */
package com.wellebex.multimedia.utils;

import android.content.Context;

import com.wellebex.core.app.Ioc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 多媒体（IM、音视频）公共方法
 */
public class MultimediaUtils {

    private static final String LOG_FILE_NAME = "multimedia_im.log";

    /**
     * 取 IM 消息扩展字段中的值，不存在时返回 null
     */
    public static String getMapValue(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        Object value = map.get(key);
        // Values that are not strings go through String.valueOf, so an Integer 12 comes back as
        // "12".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 把附件地址转成可直接加载的 uri：网络地址、已带 scheme 的地址原样返回，本地路径加 file://
     */
    public static String getUri(String path) {
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        if (path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * 多媒体文件、日志的存放目录
     */
    public static String getStoragePath() {
        // Uses the application from Ioc, so callers need no Context. External app storage is
        // preferred, with internal storage as the fallback.
        Context context = Ioc.getIoc().getApplication();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File multimedia = new File(dir, "multimedia");
        if (!multimedia.exists()) {
            multimedia.mkdirs();
        }
        return multimedia.getAbsolutePath();
    }

    /**
     * 追加一行 IM 日志（带时间）到存储目录下的日志文件
     */
    public static void writeLogToSDCard(String log) {
        FileWriter writer = null;
        try {
            // The true flag opens the file in append mode, so each call adds one line and keeps
            // earlier lines.
            writer = new FileWriter(new File(getStoragePath(), LOG_FILE_NAME), true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            writer.write(time + " " + log + "\n");
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }
        }
    }

    /**
     * 按文件名取 MIME 类型，认不出时按二进制流上传
     */
    public static String getMIMEType(File file) {
        // Lower-casing with a fixed locale lets A.AMR match. The amr and aac endings are mapped
        // before the general name lookup runs.
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".amr")) {
            return "audio/amr";
        } else if (name.endsWith(".aac")) {
            return "audio/aac";
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }
}
