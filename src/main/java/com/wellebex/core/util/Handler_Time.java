/*
 * Wraps a Calendar in the default time zone to represent one instant. The static getInstance
 * factories build it from now, from epoch milliseconds or by parsing text, and the accessors
 * format it with US-locale patterns. Day arithmetic clones the Calendar and returns a new
 * instance, leaving the receiver unchanged, so set is the only method that mutates an instance.
 * getIntervalTimeMin is a separate static countdown helper that uses no instance.
 */
package com.wellebex.core.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理:一个实例对应一个时刻(本地时区),提供各种格式的取值与按天前后推算
 */
public class Handler_Time {

    /** 可解析的时间格式,分隔符"."、"/"、"年月日"会先统一成"-" */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd"};

    /**
     * Owned by this instance and changed only by set.
     */
    private final Calendar calendar;

    private Handler_Time(long timeInMillis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
    }

    /**
     * 当前时间
     */
    public static Handler_Time getInstance() {
        return new Handler_Time(System.currentTimeMillis());
    }

    /**
     * 指定毫秒数的时间
     */
    public static Handler_Time getInstance(long timeInMillis) {
        return new Handler_Time(timeInMillis);
    }

    /**
     * 解析时间字符串,支持 "yyyy-MM-dd[ HH:mm[:ss]]"(日期分隔符也可为"."、"/"或"年月日")及毫秒数字符串
     *
     * @throws IllegalArgumentException 无法解析时
     */
    public static Handler_Time getInstance(String time) {
        if (time == null || time.trim().length() == 0) {
            throw new IllegalArgumentException("empty time");
        }
        String t = time.trim();
        // All-digit strings of 12 or more characters are read as epoch milliseconds, except that
        // exactly 14 digits is left to the yyyyMMddHHmmss pattern. So "1580431800000" (13 digits)
        // becomes milliseconds, while "20200131083000" is parsed as a date.
        if (t.length() >= 12 && t.length() != 14 && Handler_Verify.vaildNumeric(t)) {
            return new Handler_Time(Long.parseLong(t));
        }
        t = t.replace('.', '-').replace('/', '-').replace('年', '-').replace('月', '-').replace("日", "")
                .replace('T', ' ');
        // "2020-01-31 08:30:00-000" style millisecond parts written with '.' came back as '-'
        int msIndex = t.lastIndexOf('-');
        // The rewrite applies only when the last '-' lies past index 10 and after the last ':'.
        // "2020-01-31 08:30:00-000" becomes "2020-01-31 08:30:00.000", while "2020-01-31", whose
        // last '-' is at index 7, is left alone.
        if (msIndex > 10 && t.indexOf(':') > 0 && msIndex > t.lastIndexOf(':')) {
            t = t.substring(0, msIndex) + "." + t.substring(msIndex + 1);
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(t, pos);
            // The whole string must be consumed, otherwise a shorter pattern could match a prefix
            // and silently drop the time part, as "yyyy-MM-dd" would with "2020-01-31 08:30".
            if (date != null && pos.getIndex() == t.length()) {
                return new Handler_Time(date.getTime());
            }
        }
        throw new IllegalArgumentException("unparseable time: " + time);
    }

    /**
     * 从lastTime起的interval毫秒有效期中还剩余的毫秒数;已过期(或lastTime在未来之后超出范围)时为0
     */
    public static long getIntervalTimeMin(long lastTime, int interval) {
        // A lastTime 10 s ago with interval 60000 leaves 50000, and a lastTime in the future makes
        // passed negative, which also gives 0.
        long passed = System.currentTimeMillis() - lastTime;
        if (passed < 0 || passed >= interval) {
            return 0;
        }
        return interval - passed;
    }

    private String format(String pattern) {
        // A new formatter per call means no SimpleDateFormat state is shared between threads, and
        // it formats in the default time zone like the Calendar.
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    private Handler_Time addDays(int days) {
        // Cloning leaves this instance unchanged. Adding to DAY_OF_MONTH rolls the month and year
        // as needed, so Jan 31 plus one day is Feb 1, and keeps the wall-clock time across
        // daylight-saving changes.
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new Handler_Time(c.getTimeInMillis());
    }

    /**
     * 设置时间(同Calendar.set,month从0开始),秒与毫秒清零
     */
    public void set(int year, int month, int day, int hourOfDay, int minute) {
        // The six-field Calendar.set leaves milliseconds as they were, so they are cleared
        // separately.
        calendar.set(year, month, day, hourOfDay, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份,从1开始
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** yyyy */
    public String getYearStr() {
        return format("yyyy");
    }

    /** HH */
    public String getHourStr() {
        return format("HH");
    }

    /** mm */
    public String getMinuteStr() {
        return format("mm");
    }

    /** ss */
    public String getSecondStr() {
        return format("ss");
    }

    /** yyyy-MM-dd */
    public String getYYYYMMDD() {
        return format("yyyy-MM-dd");
    }

    /** yyyy年MM月dd日 */
    public String getYYYYMMDDLabel() {
        return format("yyyy年MM月dd日");
    }

    /** MM月dd日 */
    public String getMMDDLabel() {
        return format("MM月dd日");
    }

    /**
     * days天之前的日期,yyyy-MM-dd
     */
    public String getYYYYMMDDPreDays(int days) {
        // Negating days lets one helper serve both directions, so a negative days argument moves
        // forward instead.
        return addDays(-days).getYYYYMMDD();
    }

    /**
     * days天之后的日期,yyyy-MM-dd
     */
    public String getYYYYMMDDNextDays(int days) {
        return addDays(days).getYYYYMMDD();
    }

    /**
     * 前一天的同一时刻
     */
    public Handler_Time getTimeHandlerPrevious() {
        return addDays(-1);
    }

    /**
     * days天之前的同一时刻
     */
    public Handler_Time getTimeHandlerPreDays(int days) {
        return addDays(-days);
    }
}
