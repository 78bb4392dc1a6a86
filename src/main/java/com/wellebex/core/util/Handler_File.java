/*
 * Reads a whole InputStream into a UTF-8 string through a 4 KB buffer and closes the stream
 * whatever happens, reporting any failure as null instead of throwing.
 */
package com.wellebex.core.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 文件与流
 */
public class Handler_File {

    /**
     * 读出流的全部内容(UTF-8)并关闭流;读取失败时为null
     */
    public static String getStringFromStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded only after all reads finish, so a multi-byte character split
            // across two reads is not broken.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs on success and failure alike, so callers never close the stream themselves,
                // and close errors are ignored.
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
