/*
 * Uploads cached log files that belong to this id key and, optionally, to the given tags. It lists
 * file names from storage, reads each name's tag and key through the generator, then loads and
 * decrypts each matching file. A file is deleted only after the uploader reports success, so files
 * whose upload fails stay cached for a later call.
 */
package com.wellebex.analytics.operator;

import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.listener.LogReportUploader;

import java.util.Arrays;
import java.util.List;

/**
 * analytics log report with hsAnalytics
 *
 */

public class HsAnalyticsReportor extends HsAnalyticsOperator {

    /**
     * Not a constructor argument, so it must be set before reportLog does anything.
     */
    private LogReportUploader mlogReportUploader;

    public HsAnalyticsReportor(String idKey, LogDataConvert logDataConvert, LogFileGenerator logFileGenerator, LogFileStorage logFileStorage, LogDataSecurity logDataSecurity) {
        super(idKey, logDataConvert, logFileGenerator, logFileStorage, logDataSecurity);
    }

    public void setLogReportUploader(LogReportUploader logReportUploader) {
        mlogReportUploader = logReportUploader;
    }

    /**
     * report cached log files of this idKey
     *
     * @param reportTag: tags to report; when empty, all tags are reported
     */
    public void reportLog(String... reportTag) {
        if (!checkConfiguration() || mlogReportUploader == null)
            return;

        List<String> fileNames = mLogFileStorage.getLogFileNamesInCacheDir();
        if (fileNames == null || fileNames.size() == 0)
            return;
        List<String> tags = null;
        try {
            if (reportTag != null && reportTag.length > 0) {
                tags = Arrays.asList(reportTag);
            }
        } catch (Exception e) {
        }

        // With no tags, every file of this id key qualifies; otherwise the tag must also be
        // listed, e.g. tags {"a"} skip a file tagged "b" even when its key matches.
        boolean hasTag = tags != null && tags.size() > 0;
        for (int i = fileNames.size() - 1; i >= 0; i--) {
            boolean needRemove = false;
            String tag = mLogFileGenerator.tag(fileNames.get(i));
            String idKey = mLogFileGenerator.key(fileNames.get(i));
            if (hasTag && !tags.contains(tag))
                needRemove = true;

            // The key test runs only after the tag test passes; compare decides how a stored key
            // matches mIdKey.
            if (!needRemove && !mLogFileGenerator.compare(mIdKey, idKey)) {
                needRemove = true;
            }
            if (!needRemove)
                uploadReport(tag, fileNames.get(i));
        }
    }

    private void uploadReport(String tag, String fileName) {
        List<String> logDatas = mLogFileStorage.getLogContent(fileName);
        logDatas = mLogDataSecurity.decrypt(logDatas);
        // Content that decrypts to null or empty stays on disk, as does any file whose upload
        // returns false.
        if (logDatas != null && logDatas.size() > 0 && mlogReportUploader.upload(tag, logDatas)) {
            mLogFileStorage.deleteLogFile(fileName);
        }
    }
}
