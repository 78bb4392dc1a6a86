/*
 * Caches hotline data in a file and picks the number to dial from it. saveHotlineToFile writes the
 * response, getHotlineDataFromFile reads it back as long as it has the right type, and
 * getHotlineNumber falls back to DEFAULT_HOTLINE_NUMBER when nothing usable is stored.
 */
package com.wellebex.bridge.util;

import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;

public class HotlineUtil {

    public static final String DEFAULT_HOTLINE_NUMBER = "4000000000";
    public static final String HOTLINE_FILENAME = "HotlineData";

    /**
     * Each call starts its own thread and returns at once, so a read right after may still see the
     * old file; null data writes nothing.
     */
    public static void saveHotlineToFile(final CallPhoneMsgRes data) {
        if (data != null) {
            new Thread() {
                @Override
                public void run() {
                    FileUtils.saveObjectToFile(HOTLINE_FILENAME, data);
                }
            }.start();
        }
    }

    public static CallPhoneMsgRes getHotlineDataFromFile() {
        CallPhoneMsgRes hotlineData = null;
        Object obj = FileUtils.getObjectFromFile(HOTLINE_FILENAME);
        if (obj == null || !(obj instanceof CallPhoneMsgRes)) {
            return null;
        }

        hotlineData = (CallPhoneMsgRes) obj;
        return hotlineData;
    }

    public static String getHotlineNumber() {
        String hotline = null;
        CallPhoneMsgRes data = getHotlineDataFromFile();
        if (data == null) {
            hotline = DEFAULT_HOTLINE_NUMBER;
        } else {
            String hotPhone = data.getHotPhone();
            if (!Handler_String.isEmpty(hotPhone)) {
                // Only the first space-separated number is used; a value made only of spaces
                // splits to an empty array and falls back to the default.
                String[] hotPhones = hotPhone.split(" "); // 热线多个用空格分开
                if (hotPhones == null || hotPhones.length == 0) {
                    hotline = null;
                } else {
                    hotline = hotPhones[0];// 传入第一个
                }
            }
            if (hotline == null) {
                hotline = DEFAULT_HOTLINE_NUMBER;
            }
        }
        return hotline;
    }
}
