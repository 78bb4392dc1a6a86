/*
 * String helpers: empty, blank and "null" checks that build on one another, fixed-scale decimal
 * formatting through BigDecimal, HTML-to-Spanned conversion, and labels for day periods and
 * weekdays delegated to StringUtil and RegWeekUtil.
 */
package com.wellebex.core.util;

import android.text.Html;
import android.text.Spanned;

import com.wellebex.bridge.util.StringUtil;
import com.wellebex.register.a1.util.RegWeekUtil;

import java.math.BigDecimal;

/**
 * 字符串处理
 */
public class Handler_String {

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、长度为0或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null、空白或字符串"null"(不区分大小写)
     */
    public static boolean isNull(String str) {
        // isBlank runs first, so str is known to be non-null when trim is called, and " null "
        // with surrounding spaces also counts.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 保留小数位数(四舍五入,补足末尾的0),如 0.8 保留2位得到 "0.80"。
     * 接受数字或数字字符串; null或不是数字时按0处理。
     */
    public static String keepDecimal(Object number, int scale) {
        BigDecimal value;
        try {
            if (number == null) {
                value = BigDecimal.ZERO;
            } else if (number instanceof BigDecimal) {
                value = (BigDecimal) number;
            } else if (number instanceof Double || number instanceof Float) {
                // via the shortest decimal text, so 0.1f stays 0.1 rather than 0.100000001
                value = new BigDecimal(number.toString());
            } else {
                // Other numbers and strings go through their trimmed text, and text such as "abc"
                // or "1,000" throws NumberFormatException and falls back to zero.
                value = new BigDecimal(number.toString().trim());
            }
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        // HALF_UP rounds ties away from zero, so 2.345 at scale 2 gives "2.35" and -2.345 gives
        // "-2.35". A negative scale is treated as 0, and toPlainString keeps 0.0000000001 at scale
        // 10 as "0.0000000001" instead of "1E-10".
        return value.setScale(scale < 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * html文本转成可显示的文本,null按空串处理
     */
    public static Spanned getHtmlStr(String str) {
        return Html.fromHtml(str == null ? "" : str);
    }

    /**
     * 时段类型转文字(上午、下午等),未知类型为空串
     */
    public static String getDayType(Integer dayType) {
        return StringUtil.getDayType(dayType);
    }

    /**
     * 星期数转文字(星期日用0表示),null或未知时为空串
     */
    public static String getWeekType(Integer weekType) {
        // A null weekType skips the lookup, and a null label becomes "", so callers never receive
        // null.
        String week = weekType == null ? null : RegWeekUtil.getWeekSch(weekType);
        return week == null ? "" : week;
    }
}
