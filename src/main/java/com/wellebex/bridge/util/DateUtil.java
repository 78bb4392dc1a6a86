/*
 * Formats, parses and compares times with SimpleDateFormat, using the device's default time zone
 * and locale. Errors are caught and replaced by fallbacks: long-to-string gives an empty string,
 * format-to-format returns the input unchanged, the comparisons return false, and string-to-long
 * returns 0.
 */
package com.wellebex.bridge.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil{

    public static String getCurrentTime() {
        /**** 获取当前系统时间 */
        Date date = new Date();
        // Uses the same pattern that changeYMDHMS_TO_YMD expects as its input format.
        return changeLongTimeToString(date.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public static long getCurrentLongTime() {
        /**** 获取当前系统时间 */
        Date date = new Date();
        return date.getTime();
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss的时间格式转换成yyyy-MM-dd形式
     *
     * @param time
     * @return
     */
    public static String changeYMDHMS_TO_YMD(String time) {
        return changeDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * 将'长整型'的日期转换成字符串日期
     *
     * @param time
     * @param format
     * @return
     */
    public static String changeLongTimeToString(long time, String format) {
        // An invalid pattern makes the SimpleDateFormat constructor throw; that is caught and this
        // empty string is returned.
        String dateStr = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = new Date(time);
            dateStr = formatter.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 从一种时间格式转换成另一个时间格式
     *
     * @param strDate
     * @param format1
     * @param format2
     * @return
     */
    public static String changeDateFormat(String strDate, String format1, String format2) {
        // Null or empty input, and any text that does not match format1, come back unchanged. For
        // example, a value with no seconds sent to changeYMDHMS_TO_YMD stays in its original form.
        if (!TextUtils.isEmpty(strDate)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format1);
                Date date = formatter.parse(strDate);

                formatter = new SimpleDateFormat(format2);
                strDate = formatter.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strDate;
    }

    /**
     * 判断某个时间是否晚于当天零点
     *
     * @param strDate
     * @param format
     * @return
     */
    public static boolean isAfterCurrentTime(String strDate, String format) {
        boolean flag = false;

        if (!TextUtils.isEmpty(strDate)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                Date date = formatter.parse(strDate);
                // Empty input and parse failures give false rather than an exception.
                flag = isAfterCurrentTime(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    public static boolean isAfterCurrentTime(long time) {
        boolean flag = false;

        // Zero or negative times always give false. The comparison is strict, so a time exactly
        // equal to the computed start of day also gives false.
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Keeps today's date and sets hour, minute and second to zero to get the start of the
            // current day.
            calendar.set(year, month, day, 0, 0, 0);

            long currentTime = calendar.getTimeInMillis();
            if (time > currentTime) {
                flag = true;
            }
        }

        return flag;
    }

    public static long changeStringTimeToLong(String time) {
        long result = 0;

        // The patterns are tried in this order, and any failure, including a null time, falls
        // through to the next one. If all three fail, the result stays 0.
        try {
            result = changeStringTimeToLong(time, "yyyy-MM-dd HH:mm");
        } catch (Throwable t) {
            try {
                result = changeStringTimeToLong(time, "yyyy-MM-dd HH:mm:ss");
            } catch (Throwable t1) {
                try {
                    result = changeStringTimeToLong(time, "yyyy-MM-dd");
                } catch (Throwable t2) {

                }
            }
        }

        return result;
    }

    private static long changeStringTimeToLong(String time, String format) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(time);
        return date.getTime();
    }


}
