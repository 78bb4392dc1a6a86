/*
 * Maps a day-of-week number to its Chinese weekday name, with Sunday as 0 and Monday to Saturday
 * as 1 to 6.
 */
package com.wellebex.register.a1.util;

public class RegWeekUtil {

    /**
     * 将星期数转换成汉字
     *
     * @param weekType  星期数 (注   星期日用0代表)
     * @return 转换后的汉字
     */
    public static String getWeekSch(Integer weekType) {
        String weekSch = null;
        // The switch unboxes weekType, so it must not be null. Any value outside 0 to 6 matches no
        // case, and the method returns null; for example, 7 gives null.
        switch (weekType) {
            case 1:
                weekSch = "星期一";
                break;
            case 2:
                weekSch = "星期二";
                break;
            case 3:
                weekSch = "星期三";
                break;
            case 4:
                weekSch = "星期四";
                break;
            case 5:
                weekSch = "星期五";
                break;
            case 6:
                weekSch = "星期六";
                break;
            case 0:
                weekSch = "星期日";
                break;
        }
        return weekSch;
    }
}
