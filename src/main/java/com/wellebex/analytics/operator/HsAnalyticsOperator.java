/*
 * Holds the id key and the four pluggable hooks for conversion, file naming, storage and
 * encryption, shared by the collector and the reporter. Both subclasses call checkConfiguration
 * before doing any work.
 */
package com.wellebex.analytics.operator;

import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;

/**
 * analytics log profile with hsAnalytics
 *
 */

public class HsAnalyticsOperator {

    protected String mIdKey;
    protected LogDataConvert mLogDataConvert;
    protected LogFileGenerator mLogFileGenerator;
    /**
     * Has no setter, so only the constructor supplies it; the collector's shared queue keeps the
     * storage of the first collector built.
     */
    protected LogFileStorage mLogFileStorage;
    protected LogDataSecurity mLogDataSecurity;

    public HsAnalyticsOperator(String idKey, LogDataConvert logDataConvert, LogFileGenerator logFileGenerator, LogFileStorage logFileStorage, LogDataSecurity logDataSecurity) {
        mIdKey = idKey;
        mLogDataConvert = logDataConvert;
        mLogFileGenerator = logFileGenerator;
        mLogFileStorage = logFileStorage;
        mLogDataSecurity = logDataSecurity;
    }

    public void setLogDataConvert(LogDataConvert logDataConvert) {
        mLogDataConvert = logDataConvert;
    }

    public void setLogFileGenerator(LogFileGenerator logFileGenerator) {
        mLogFileGenerator = logFileGenerator;
    }

    public void setLogDataSecurity(LogDataSecurity logDataSecurity) {
        mLogDataSecurity = logDataSecurity;
    }

    /**
     * True only when the id key is non-blank and all four hooks are non-null; for example, a key
     * of "  " fails.
     */
    protected boolean checkConfiguration() {
        if (mIdKey == null || mIdKey.trim().length() <= 0 || mLogDataConvert == null || mLogFileGenerator == null || mLogFileStorage == null || mLogDataSecurity == null)
            return false;
        return true;
    }

}
