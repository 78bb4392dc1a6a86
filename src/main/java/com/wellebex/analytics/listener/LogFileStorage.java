package com.wellebex.analytics.listener;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * wellebex log file storage producer with a local SDK OR network operator
 *
 */

public interface LogFileStorage {

    /**
     * set application context
     *
     * @param context
     */
    void setContext(Context context);

    /**
     * get cache dir with the application
     *
     * @return cache dir
     */
    File getCacheDir();

    /**
     * storage log data with fileName
     *
     * @param fileName
     * @param logData
     * @return save isSuccess
     */
    boolean saveLogContent(String fileName, String logData);

    /**
     * storage log data with fileName
     *
     * @param fileName
     * @param list
     * @return save isSuccess
     */
    boolean saveLogContent(String fileName, List<String> list);

    /**
     * get log data with fileName
     *
     * @param fileName
     * @return list of log data
     */
    List<String> getLogContent(String fileName);

    /**
     * get log file name from cache dir
     *
     * @return list of log file names
     */
    List<String> getLogFileNamesInCacheDir();

    /**
     * delete log file with fileName
     *
     * @param fileName
     * @return delete isSuccess
     */
    boolean deleteLogFile(String fileName);

}
