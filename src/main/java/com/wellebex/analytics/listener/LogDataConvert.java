package com.wellebex.analytics.listener;

import java.util.Map;

/**
 * converts collected log data to the text stored in log files, and back
 *
 */
public interface LogDataConvert {

    /**
     * convert raw data to text
     *
     * @param rawData
     * @return text of the data
     */
    String convert(Map<String, Object> rawData);

    /**
     * resolve text back to raw data
     *
     * @param rawData
     * @return raw data
     */
    Map<String, Object> resolve(String rawData);
}
