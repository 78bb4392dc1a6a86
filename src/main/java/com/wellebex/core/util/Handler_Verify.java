/*
 * Input checks for lists, passwords, mainland ID card numbers, APK download URLs and digit-only
 * strings, built on two precompiled regular expressions. The ID check validates the embedded birth
 * date with a strict yyyyMMdd parser that also rejects future dates, and for 18-character numbers
 * it recomputes the weighted check character.
 */
package com.wellebex.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class Handler_Verify {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    /**
     * Covers CJK unified ideographs, CJK symbols and punctuation, and the halfwidth and fullwidth
     * forms block, so fullwidth letters and digits are rejected too.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5\\u3000-\\u303f\\uff00-\\uffef]");

    /** 18位身份证前17位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 校验码,下标为加权和对11取余 */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 列表为null或为空
     */
    public static boolean isListTNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 密码校验:长度在[minLen, maxLen]之间,不含中文(及全角字符)和空白
     */
    public static boolean vaildPwdNoChina(String pwd, int minLen, int maxLen) {
        // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // as two.
        if (pwd == null || pwd.length() < minLen || pwd.length() > maxLen) {
            return false;
        }
        if (CHINESE.matcher(pwd).find()) {
            return false;
        }
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isWhitespace(pwd.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 身份证号校验:15位全数字且出生日期有效;或18位,前17位数字、出生日期有效且校验码正确(末位X不区分大小写)
     */
    public static boolean vaildCardId(String cardId) {
        if (cardId == null) {
            return false;
        }
        String id = cardId.trim().toUpperCase(Locale.US);
        if (id.length() == 15) {
            // A 15-digit number carries a two-digit birth year at indexes 6 to 11, which is
            // prefixed with "19" to form yyyyMMdd: "800101" is checked as 19800101.
            return NUMERIC.matcher(id).matches() && isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18) {
            return false;
        }
        String body = id.substring(0, 17);
        // Only the first 17 characters must be digits, and the last one is judged by the
        // check-code comparison below.
        if (!NUMERIC.matcher(body).matches() || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 selects the expected last character, so a remainder of 2
        // requires 'X'.
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Parsed dates later than now fail, and non-lenient parsing throws for impossible
            // dates such as 19800230, which ends in false.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 是否是可直接下载的apk地址:http(s)地址且路径以.apk结尾
     */
    public static boolean isUrlDownloadApk(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim();
        String lower = u.toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        int end = lower.length();
        int query = lower.indexOf('?');
        int fragment = lower.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return lower.substring(0, end).endsWith(".apk");
    }

    /**
     * 是否全部由数字组成(非空)
     */
    public static boolean vaildNumeric(String str) {
        // An empty string does not match "[0-9]+", so "" gives false.
        return str != null && NUMERIC.matcher(str).matches();
    }
}
