/*
 * Turns a record map into a JSON string with fastjson and parses such a string back into a map,
 * giving null when either step throws.
 */
package com.wellebex.analytics.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.analytics.listener.LogDataConvert;

import java.util.Map;

/**
 * Json的采集模型转换器
 */
public class LogDataJsonConvert implements LogDataConvert {
    @Override
    public String convert(Map<String, Object> rawData) {
        String result = null;
        try {
            result = JSON.toJSONString(rawData);
        } catch (Exception e) { }
        return result;
    }

    @Override
    public Map<String, Object> resolve(String rawData) {
        Map<String, Object> result = null;
        try {
            // Malformed text is swallowed here and yields null, so callers must check the result.
            result = JSON.parseObject(rawData, Map.class);
        } catch (Exception e) { }
        return result;
    }
}
