/*
 * Chainable builder for a log record map. put skips blank keys and null values, and get returns
 * null until the first accepted put creates the map.
 */
package com.wellebex.analytics.warp;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a log data warp, save temp log data
 *
 */

public class HsAnalyticsLogWrap {

    private Map<String, Object> logData;

    public HsAnalyticsLogWrap put(String key, Object value) {
        if (key == null || key.trim().length() == 0 || value == null)
            return this;
        if (logData == null)
            logData = new HashMap<>();
        logData.put(key, value);
        return this;
    }

    public Map<String, Object> get() {
        return logData;
    }

}
