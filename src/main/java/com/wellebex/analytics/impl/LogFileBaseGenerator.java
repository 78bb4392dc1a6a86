/*
 * Builds log file names of the form name_identification_index and splits them back apart. A
 * counter per name and identification, held in a static map and so shared by all generators in the
 * process, counts records so that each index covers a fixed number of them. tag and key recover
 * the two parts, and compare orders numeric identifications.
 */
package com.wellebex.analytics.impl;

import com.wellebex.analytics.listener.LogFileGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>日志文件的基础的生成器</p>
 */
public class LogFileBaseGenerator implements LogFileGenerator {

    /**
     * Held in memory only, so a new process starts every count at zero again.
     */
    private static Map<String, Integer> fileContentCounter = new ConcurrentHashMap<>();
    /**
     * Records per file; limit accepts only positive values.
     */
    private int limited = 300;

    @Override
    public void limit(int limited) {
        if(limited > 0){
            this.limited = limited;
        }
    }

    @Override
    public String generate(String name, String identification) {
        String result = null;

        // Underscores are rejected in both parts because tag and key split on the first and last
        // underscore.
        if(name == null || name.trim().length() == 0 || name.contains("_")){ return result; }
        if(identification == null || identification.trim().length() == 0 || identification.contains("_")){ return result; }
        // name_identification_0
        String key = name + "_" + identification;
        String suffix = "0";
        // fileContentCounter记录相同name和identification的日志条数，用来确定当前最新的那个文件
        if(fileContentCounter.containsKey(key)){
            Integer value = fileContentCounter.get(key);
            if(value != null && value > 0){
                // 已记录条数除以limited得到文件序号，每个文件最多存放limited条
                suffix = String.valueOf(value / limited);
            }
            // 更新条目数目
            fileContentCounter.put(key, value != null ? ++value : 1);
        }else {
            // 初次构造
            fileContentCounter.put(key, 1);
        }
        result = key + "_" +  suffix;
        return result;
    }

    @Override
    public String tag(String fileName) {
        // For "click_123_2", tag gives "click" and key gives "123".
        return (fileName != null && fileName.contains("_")) ? fileName.substring(0, fileName.indexOf("_")) : null;
    }

    @Override
    public String key(String fileName) {
        return (fileName != null && fileName.contains("_")) ? fileName.substring((fileName.indexOf("_") + 1), fileName.lastIndexOf("_")) : null;
    }

    @Override
    public boolean compare(String now, String last) {
        boolean result = false;
        try {
            // Both strings must parse as long; non-numeric input, or now not greater than last,
            // gives false.
            long dif = Long.valueOf(now) - Long.valueOf(last);
            if(dif > 0){
                result = true;
            }else {
                result =  false;
            }
        } catch (Exception e) { }
        return result;
    }
}
