package com.wellebex.analytics.listener;

/**
 * generates log file names (name_identification_index) and reads their parts back
 *
 */
public interface LogFileGenerator {

    /**
     * set the max lines per log file
     *
     * @param limited
     */
    void limit(int limited);

    /**
     * generate the file name for a log line
     *
     * @param name
     * @param identification
     * @return file name
     */
    String generate(String name, String identification);

    /**
     * the name part of a file name
     *
     * @param fileName
     * @return tag
     */
    String tag(String fileName);

    /**
     * the identification part of a file name
     *
     * @param fileName
     * @return key
     */
    String key(String fileName);

    /**
     * whether now is after last
     *
     * @param now
     * @param last
     * @return true when now is later
     */
    boolean compare(String now, String last);
}
