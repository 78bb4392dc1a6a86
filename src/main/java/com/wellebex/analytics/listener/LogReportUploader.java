package com.wellebex.analytics.listener;

import java.util.List;

/**
 * uploads log lines to the analytics server
 *
 */
public interface LogReportUploader {

    /**
     * upload log lines
     *
     * @param iniString
     * @param jsonStrings
     * @return upload isSuccess
     */
    boolean upload(String iniString, List<String> jsonStrings);
}
