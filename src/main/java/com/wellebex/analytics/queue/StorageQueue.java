/*
 * Owns a priority blocking queue of file-name and data pairs, plus a dispatcher that is given both
 * the queue and the storage. add only enqueues, while start and stop control the dispatcher.
 */
package com.wellebex.analytics.queue;

import com.wellebex.analytics.dispatch.StorageDispatcher;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.warp.HsAnalyticsDataWrap;

import java.util.concurrent.PriorityBlockingQueue;

public class StorageQueue {
    /**
     * Kept across restarts: start builds a new dispatcher on this same queue, so entries added
     * while stopped remain queued.
     */
    private final PriorityBlockingQueue<HsAnalyticsDataWrap> mStorageQueue = new PriorityBlockingQueue<>();

    private StorageDispatcher mDispatcher;


    private LogFileStorage mLogFileStorage;

    public StorageQueue(LogFileStorage logFileStorage) {
        mLogFileStorage = logFileStorage;
    }

    public void start() {
        stop();  // Make sure any currently running dispatchers are stopped.
        mDispatcher = new StorageDispatcher(mStorageQueue, mLogFileStorage);
        mDispatcher.start();
    }

    public void stop() {
        if (mDispatcher != null) {
            mDispatcher.quit();
        }
    }

    public void add(HsAnalyticsDataWrap data) {
        mStorageQueue.add(data);
    }

}
