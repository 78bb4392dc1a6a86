/*
 * Downloads files on background threads, one thread per URL, tracked in a static map keyed by URL.
 * A second download call for a URL that is still running is ignored. Each thread posts
 * FileResultEntity events through the default EventBus: START, then LOADING progress, then SUCCESS
 * or FAIL. stop removes the entry and sets a cancel flag, after which that thread posts nothing.
 * Files go to the app's external downloads directory, or to the cache directory when that is
 * unavailable.
 */
package com.wellebex.core.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.wellebex.core.app.Ioc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 文件下载:在后台线程下载到应用的下载目录,状态以FileResultEntity通过EventBus发出
 * (开始、进度、完成或失败)。同一地址同时只下载一次。
 */
public class FileLoaderManager {

    /**
     * Timeouts in milliseconds: 15 s to connect, 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Running tasks by URL. Every read and write happens inside synchronized (TASKS).
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<String, DownloadTask>();

    /**
     * 开始下载
     *
     * @param url        文件地址
     * @param retryTimes 失败时最多尝试的次数(至少1次)
     */
    public static void download(String url, int retryTimes) {
        // A null URL is dropped without any event.
        if (url == null) {
            return;
        }
        synchronized (TASKS) {
            // The duplicate caller gets no separate task; it sees the running task's events, which
            // carry the same URL.
            if (TASKS.containsKey(url)) {
                return;
            }
            // Values below 1 are raised to one attempt; retryTimes 3 allows up to three attempts.
            DownloadTask task = new DownloadTask(url, Math.max(1, retryTimes));
            TASKS.put(url, task);
            // The thread starts while the lock is held and after the entry is stored, so finish's
            // lookup always finds its own entry unless stop removed it.
            task.start();
        }
    }

    /**
     * 停止下载
     */
    public static void stop(String url) {
        synchronized (TASKS) {
            // Removing the entry first lets a new download of the same URL start right away. The
            // old thread's finish then sees a different task in the map and leaves the new entry
            // alone.
            DownloadTask task = TASKS.remove(url);
            if (task != null) {
                // The flag silences every later post from this thread, including FAIL. The read
                // loop checks it after each buffer.
                task.cancelled = true;
                task.interrupt();
            }
        }
    }

    /**
     * 打开系统安装界面安装apk
     */
    public static void installApk(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from the Application context, not
            // from an Activity. The read grant lets the installer open a content URI. Failures are
            // logged, not thrown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Ioc.getIoc().getApplication().startActivity(intent);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private static File getDownloadDir() {
        Application app = Ioc.getIoc().getApplication();
        File dir = null;
        // getExternalFilesDir can still return null, so the cache-directory fallback below covers
        // that case too.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = app.getCacheDir();
        }
        // Returns null only when the directory is missing and cannot be created; run then posts
        // FAIL with no file.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Uses the URL's last path segment, or "download_" plus the hash when there is none. Any
     * character outside letters, digits, '.', '_' and '-' becomes '_', so ".../my file.apk" gives
     * "my_file.apk".
     */
    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null || path.length() == 0) {
            path = "download_" + Math.abs(url.hashCode());
        }
        return path.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static class DownloadTask extends Thread {

        final String url;

        final int retryTimes;

        volatile boolean cancelled = false;

        DownloadTask(String url, int retryTimes) {
            this.url = url;
            this.retryTimes = retryTimes;
        }

        @Override
        public void run() {
            post(FileResultEntity.STATUS_START, null, -1, 0);
            File dir = getDownloadDir();
            if (dir == null) {
                finish(FileResultEntity.STATUS_FAIL, null, -1, 0);
                return;
            }
            // Prefixing the hex hash of the URL keeps different URLs that share a last segment
            // from usually writing to the same file.
            File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + fileName(url));
            // Each attempt opens a new connection and rewrites the file from the start. Failed
            // attempts follow each other without delay. Cancelling stops further attempts.
            for (int attempt = 0; attempt < retryTimes && !cancelled; attempt++) {
                try {
                    long length = load(file);
                    if (!cancelled) {
                        // On success, total and loaded are both set to the value load returns.
                        finish(FileResultEntity.STATUS_SUCCESS, file, length, length);
                    }
                    // A successful load ends the thread even when cancelled, in which case no
                    // event is posted.
                    return;
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }
            // Reached after the last attempt fails. This FAIL carries the file, unlike the
            // no-directory FAIL above.
            if (!cancelled) {
                finish(FileResultEntity.STATUS_FAIL, file, -1, 0);
            }
        }

        private long load(File file) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            try {
                int code = connection.getResponseCode();
                // Any status outside 2xx counts as a failed attempt and is retried.
                if (code < 200 || code >= 300) {
                    throw new java.io.IOException("http " + code + " for " + url);
                }
                // getContentLength is -1 when the server sends no length.
                long length = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                long loaded = 0;
                long lastPost = 0;
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (cancelled) {
                            // Goes to run's catch, which logs it; the loop then stops because
                            // cancelled is set.
                            throw new InterruptedException("cancelled");
                        }
                        out.write(buffer, 0, len);
                        loaded += len;
                        long now = System.currentTimeMillis();
                        // Progress is posted only when the total length is known, and at most once
                        // per 200 ms. The first chunk always posts, because lastPost starts at 0.
                        if (length > 0 && now - lastPost >= 200) {
                            lastPost = now;
                            post(FileResultEntity.STATUS_LOADING, file, length, loaded);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // With no known length, the byte count read is returned: 5000 bytes read gives
                // 5000.
                return length > 0 ? length : loaded;
            } finally {
                connection.disconnect();
            }
        }

        private void post(int status, File file, long length, long loaded) {
            if (!cancelled) {
                EventBus.getDefault().post(new FileResultEntity(url, status, file, length, loaded));
            }
        }

        /**
         * The entry is removed before posting, so a listener can react to the event by calling
         * download for the same URL and start a fresh task. The identity check keeps a newer
         * task's entry, added after stop, in place.
         */
        private void finish(int status, File file, long length, long loaded) {
            synchronized (TASKS) {
                if (TASKS.get(url) == this) {
                    TASKS.remove(url);
                }
            }
            post(status, file, length, loaded);
        }
    }
}
