/*
 * Accepts tagged key-value log records and turns each one into an encrypted string through the
 * configured converter and security hooks. It names the record's target file with the generator
 * and hands the pair to a process-wide storage queue. That queue's dispatcher receives the
 * storage, so collectLog only enqueues and returns.
 */
package com.wellebex.analytics.operator;

import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.queue.StorageQueue;
import com.wellebex.analytics.warp.HsAnalyticsDataWrap;

import java.util.Map;

/**
 * analytics log collector with hsAnalytics
 */

public class HsAnalyticsCollector extends HsAnalyticsOperator {

    /**
     * Shared by every collector. The first constructor call creates and starts it, so it stays
     * bound to that first collector's storage.
     */
    private static StorageQueue storageQueue;

    public HsAnalyticsCollector(String idKey, LogDataConvert logDataConvert, LogFileGenerator logFileGenerator, LogFileStorage logFileStorage, LogDataSecurity logDataSecurity) {
        super(idKey, logDataConvert, logFileGenerator, logFileStorage, logDataSecurity);
        if (storageQueue == null) {
            storageQueue = new StorageQueue(mLogFileStorage);
            storageQueue.start();
        }
    }

    /**
     * analytics log collector with hsAnalytics
     *
     * @param tag:  log data tag
     * @param data: Map<String, Object> - key type is String, value type is Object(int,double,string....)
     */
    public void collectLog(String tag, Map<String, Object> data) {
        // A record is dropped without notice when configuration is incomplete, the tag is blank or
        // the map is null or empty.
        if (!checkConfiguration() || tag == null || tag.trim().length() == 0 || data == null || data.isEmpty())
            return;
        String logData = mLogDataConvert.convert(data);
        logData = mLogDataSecurity.encrypt(logData);
        if (logData == null || logData.trim().length() == 0)
            return;
        String fileName = mLogFileGenerator.generate(tag, mIdKey);
        if (fileName == null || fileName.trim().length() == 0)
            return;
        HsAnalyticsDataWrap dataWrap = new HsAnalyticsDataWrap(fileName, logData);
        storageQueue.add(dataWrap);
    }

}
