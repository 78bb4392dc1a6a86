/*
 * Uploads a batch of image paths and reports one ordered list of URLs through UploadFileListener.
 * Each path is handled on its own: a path accepted by urlHasAcceptableScheme is kept as it is, a
 * local file already uploaded by this instance reuses its cached URL, and any other file goes to
 * MultimediaIMManager.upload. Results are written into a list pre-filled with PENDING at each
 * input's index, and countUploadFiles reports success once the last marker is replaced. The
 * instance is a lazily created singleton, so the cache in uploadedFileUrls is shared by every
 * caller.
 */
package com.wellebex.onlinetreatment.a1.manager;

import android.graphics.drawable.BitmapDrawable;

import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class OnlinetreatUploadFileManager {

    /**
     * The single shared instance, created on the first getInstance call under the class lock.
     */
    private static OnlinetreatUploadFileManager uploadFileManager;

    public static OnlinetreatUploadFileManager getInstance() {
        if (uploadFileManager == null) {
            synchronized (OnlinetreatUploadFileManager.class) {
                if (uploadFileManager == null)
                    uploadFileManager = new OnlinetreatUploadFileManager();
            }
        }
        return uploadFileManager;
    }

    /**
     * The cache key is the path's MD5 followed by the modification time and the length. Editing or
     * replacing a file at the same path therefore gives a new key and forces a fresh upload.
     */
    private String fileKeyFormat = "%s%d%d";

    /**
     * Marks a slot whose result has not arrived yet.
     */
    private static final Object PENDING = new Object();

    /**
     * 负责上传图片
     *
     * @param imagePaths
     * @param uploadFileListener
     */
    public void uploadFiles(List<String> imagePaths, final UploadFileListener uploadFileListener) {

        // The listener is called here without a null check, so it must be non-null when the list
        // is empty or null.
        if (Handler_Verify.isListTNull(imagePaths)) {
            uploadFileListener.uploadFail();
            return;
        }
        // Each result is stored at its input index, so URLs match imagePaths by index.
        final int size = imagePaths.size();
        // Example: three paths give [PENDING, PENDING, PENDING]. If uploads finish out of order,
        // each result still lands at its own index.
        final List<Object> imageUrls = new ArrayList<>(Collections.nCopies(size, PENDING));
        for (int i = 0; i < size; i++) {
            final String path = imagePaths.get(i);
            final int index = i;
            if (BridgeUtil.urlHasAcceptableScheme(path)) {
                countUploadFiles(path, imageUrls, size, uploadFileListener, index);
            } else {
                final File file = new File(path);
                // Example: a path hashing to abc, modified at 1000 ms and 2048 bytes long, gets
                // the key abc10002048.
                final String fileKey = String.format(fileKeyFormat, MD5.Md5(file.getPath()), file.lastModified(), file.length());
                Object localImageUrl = uploadedFileUrls.get(fileKey);
                if (localImageUrl != null) {
                    countUploadFiles(localImageUrl, imageUrls, size, uploadFileListener, index);
                } else {
                    MultimediaIMManager.getInstance().upload(file, new MutimediaFileUploadListener() {
                        // This flag is per file, so a single upload reports failure at most once
                        // even if both failure callbacks fire.
                        private boolean isAnswerFail;

                        @Override
                        public void onSuccess(File path, Object object) {
                            // The URL enriched with size parameters is preferred. When it cannot
                            // be built, the raw upload result is used and cached instead, before
                            // reporting, so a later batch with the unchanged file skips the
                            // upload.
                            Object imagUrl = getImageInfo(path, object);
                            if (imagUrl == null) {
                                imagUrl = object;
                            }
                            uploadedFileUrls.put(fileKey, imagUrl);
                            countUploadFiles(imagUrl, imageUrls, size, uploadFileListener, index);
                        }

                        @Override
                        public void onFiled(File path) {
                            if (uploadFileListener != null && !isAnswerFail)
                                uploadFileListener.uploadFail();
                            isAnswerFail = true;
                        }

                        @Override
                        public void onException(File path, Throwable e) {
                            if (uploadFileListener != null && !isAnswerFail)
                                uploadFileListener.uploadFail();
                            isAnswerFail = true;
                        }
                    });
                }

            }
        }
    }

    /**
     * Appends w, h, size and ext query parameters to the uploaded URL string. Width and height are
     * the drawable's intrinsic pixels divided by screen density, or 0 when no drawable loads, and
     * the bitmap is recycled after measuring. Example: URL u, 300x400 intrinsic at density 2.0,
     * file photo.PNG of 1024 bytes gives u?w=150&h=200&size=1024&ext=png. Returns null when the
     * file is null, when the result is not a String, or when loading the image throws.
     */
    private String getImageInfo(File f, Object object) {
        if (f != null && object instanceof String) {
            String imgUrl = null;
            int w = 0;
            int h = 0;

            try {
                // 获取图片的宽高
                BitmapDrawable drawable = OnlinetreatToolsMethod
                        .getImageDrawable(f.getPath());
                if (drawable != null) {
                    float secdity = Ioc.getIoc().getApplication()
                            .getResources().getDisplayMetrics().density;
                    w = (int) (drawable.getIntrinsicWidth() / secdity);
                    h = (int) (drawable.getIntrinsicHeight() / secdity);
                    try {
                        drawable.getBitmap().recycle();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                Ioc.getIoc().getLogger().e(e);
                return imgUrl;
            }

            // 获取图片的扩展名
            String ext = "";
            final String fName = f.getName();
            // With no dot in the name the extension stays empty, so the URL ends in &ext=.
            if (fName.lastIndexOf(".") >= 0) {
                ext = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                        .toLowerCase();
            }

            // 获得具體URL
            StringBuffer urlBuffer = new StringBuffer((String) object);
            urlBuffer.append("?w=");
            urlBuffer.append(String.valueOf(w));
            urlBuffer.append("&h=");
            urlBuffer.append(String.valueOf(h));
            urlBuffer.append("&size=");
            urlBuffer.append(String.valueOf(f.length()));
            urlBuffer.append("&ext=");
            urlBuffer.append(ext);

            return urlBuffer.toString();
        }
        return null;
    }

    /**
     * Success fires once, when no slot is pending; with a null listener nothing is collected.
     */
    private void countUploadFiles(Object imagePath, List<Object> imageUrls, final int size, UploadFileListener uploadFileListener, final int index) {
        // Each index is filled once per batch on success, so the write that clears the last
        // PENDING is the one that triggers uploadSuccess.
        if (uploadFileListener != null) {
            imageUrls.set(index, imagePath);
            if (!imageUrls.contains(PENDING)) {
                uploadFileListener.uploadSuccess(imageUrls);
            } else if (index == size) {
                uploadFileListener.uploadFail();
            }
        }
    }

    private final HashMap<String, Object> uploadedFileUrls = new HashMap<>();

}
