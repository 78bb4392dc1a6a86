/*
 * Reads images from the MediaStore external image table, newest modified first. Each public query
 * runs on its own new thread and sends its List<ImageFolderBean> to the caller's Handler as
 * msg.obj with the caller's what code, so the result is handled on that Handler's thread. Every
 * query goes through query, which drops rows with no existing file. queryFolders groups those rows
 * by parent directory, and queryGalleryPicture narrows them to a single directory. The class also
 * holds one lazily created display listener for the picker screens.
 */
package com.wellebex.imageselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.AnimateFirstDisplayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统图库查询图片和相册，结果在后台线程查出后通过Handler发回
 */
public class ImageUtils {
    /**
     * query reads columns by index: _ID at 0, DATA (the file path) at 1, DISPLAY_NAME at 2.
     * Reordering this array breaks those reads.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private static final String ORDER_BY = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private static AnimateFirstDisplayListener displayListener;

    /**
     * 图片选择界面共用的显示监听
     */
    public static synchronized AnimateFirstDisplayListener getDisplayListener() {
        if (displayListener == null) {
            displayListener = new AnimateFirstDisplayListener();
        }
        return displayListener;
    }

    /**
     * 查询全部图片，msg.obj 为 List<ImageFolderBean>
     */
    public static void queryAllPicture(final Context context, final Handler handler, final int what) {
        queryPicture(context, null, null, handler, what);
    }

    /**
     * 查询某个目录下的图片，msg.obj 为 List<ImageFolderBean>
     *
     * @param dirPath 相册目录
     */
    public static void queryGalleryPicture(final Context context, final String dirPath, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 只保留直接位于该目录下的图片，与相册列表按父目录分组一致
                List<ImageFolderBean> images = new ArrayList<>();
                // The pattern also matches subfolders. For example, dirPath /sdcard/DCIM gives
                // /sdcard/DCIM/%, which matches /sdcard/DCIM/Camera/a.jpg, and the parent check
                // below drops that file.
                for (ImageFolderBean image : query(context, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{dirPath + File.separator + "%"})) {
                    // The check ignores case because queryFolders groups albums by the lowercased
                    // directory path.
                    if (dirPath.equalsIgnoreCase(new File(image.getPath()).getParent())) {
                        images.add(image);
                    }
                }
                send(handler, what, images);
            }
        }).start();
    }

    /**
     * 查询相册列表（每个相册取最新一张图片），msg.obj 为 List<ImageFolderBean>
     */
    public static void queryFolders(final Context context, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps albums in the order their first row appears. Rows come
                // newest first, so each album's path is its newest image.
                Map<Integer, ImageFolderBean> folders = new LinkedHashMap<>();
                for (ImageFolderBean image : query(context, null, null)) {
                    File dir = new File(image.getPath()).getParentFile();
                    // The id is the hash of the lowercased absolute directory, so paths that
                    // differ only in letter case form one album. A file with no parent directory
                    // gets id 0.
                    int bucketId = dir == null ? 0 : dir.getAbsolutePath().toLowerCase().hashCode();
                    if (!folders.containsKey(bucketId)) {
                        ImageFolderBean folder = new ImageFolderBean();
                        folder.setFileId(bucketId);
                        folder.setPath(image.getPath());
                        // An image with no parent directory gives its own file name as the album
                        // name.
                        folder.setFileName(dir == null ? image.getFileName() : dir.getName());
                        folders.put(bucketId, folder);
                    }
                }
                send(handler, what, new ArrayList<>(folders.values()));
            }
        }).start();
    }

    /**
     * queryAllPicture calls this with no selection, so every existing image is returned.
     */
    private static void queryPicture(final Context context, final String selection, final String[] selectionArgs, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(handler, what, query(context, selection, selectionArgs));
            }
        }).start();
    }

    /**
     * Blocks on the content resolver, so callers run it on a worker thread. Any exception is
     * printed and the images collected so far are returned, so callers get a possibly empty list
     * and never an error.
     */
    private static List<ImageFolderBean> query(Context context, String selection, String[] selectionArgs) {
        List<ImageFolderBean> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, selection, selectionArgs, ORDER_BY);
            // A null cursor ends the loop at once and gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows whose path is null or whose file no longer exists on disk are skipped, so
                // results list only files present at query time.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageFolderBean bean = new ImageFolderBean();
                bean.setFileId(cursor.getInt(0));
                bean.setPath(path);
                bean.setFileName(cursor.getString(2));
                images.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private static void send(Handler handler, int what, List<ImageFolderBean> result) {
        // With a null handler the result is dropped without notice.
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
