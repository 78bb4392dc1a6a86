/*
 * Runs a background consumer thread that takes wrapped log records from a shared blocking queue
 * and appends each one to the file named by the record, logging an error when the write fails.
 * quit stops it by setting a flag and interrupting a blocked take.
 */
package com.wellebex.analytics.dispatch;

import android.os.Process;
import android.util.Log;

import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.warp.HsAnalyticsDataWrap;

import java.util.concurrent.BlockingQueue;

public class StorageDispatcher extends Thread {
    private static final String TAG = StorageDispatcher.class.getName();

    private final BlockingQueue<HsAnalyticsDataWrap> mQueue;
    private final LogFileStorage mLogFileStorage;
    /**
     * Volatile so a flag set by quit on another thread is seen by this loop.
     */
    private volatile boolean mQuit = false;

    public StorageDispatcher(BlockingQueue<HsAnalyticsDataWrap> queue, LogFileStorage logFileStorage) {
        mQueue = queue;
        mLogFileStorage = logFileStorage;
    }

    public void quit(){
        mQuit = true;
        // Interrupting makes a blocked take throw, which reaches the outer catch where the flag
        // ends the loop.
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HsAnalyticsDataWrap dataWrap;

        while (true){
            try {
                dataWrap = mQueue.take();
                boolean b = false;
                // 写入日志文件
                try {
                    // A storage exception is swallowed and treated as a failed write, so one bad
                    // record does not stop the thread.
                    b = mLogFileStorage.saveLogContent(dataWrap.getName(), dataWrap.getContent());
                }catch (Exception e){}
                // 写入失败时记录错误
                if(!b && dataWrap != null){
                    Log.e(TAG, dataWrap.getName() + "更新内容失败");
                }
            } catch (Exception e) {
                // Without the quit flag any exception, a stray interrupt included, is ignored and
                // the loop keeps taking.
                if(mQuit){
                    return;
                }
            }
        }
    }
}
