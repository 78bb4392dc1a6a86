/*
 * Reads and writes single values in one private preference file of the application held by Ioc.
 * setData picks the typed put from the value's runtime type and commits synchronously. The getters
 * read the whole map with getAll and convert whatever type is stored, so a value written as one
 * type can still be read as another.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.core.app.Ioc;

/**
 * 应用公共的本地配置存储(SharedPreferences文件"wellebexXml")
 */
public class SharedPreferencesUtil {

    private static final String XML_NAME = "wellebexXml";

    private static SharedPreferences getPreferences() {
        // Fetched on every call rather than cached; Ioc must already hold the application when any
        // method here runs.
        return Ioc.getIoc().getApplication().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据:按值的类型保存(String、Boolean、Integer、Long、Float),其他类型保存其字符串形式;值为null时删除该键
     */
    public static void setData(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types such as Double are stored as text, e.g. 1.5 becomes "1.5", which
            // getXmlStringData returns unchanged.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so the caller waits until the file is saved.
        editor.commit();
    }

    /**
     * 字符串数据,没有时为""
     */
    public static String getXmlStringData(String key) {
        Object value = getPreferences().getAll().get(key);
        // Non-string values are converted, so a stored int 5 reads as "5".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 布尔数据,没有时为false
     */
    public static boolean getXmlBooleanData(String key) {
        Object value = getPreferences().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A stored string such as "TRUE" also reads as true; anything else, including a missing
        // key, gives false.
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * 长整型数据,没有或不是数字时为0
     */
    public static long getXmlLongData(String key) {
        Object value = getPreferences().getAll().get(key);
        if (value instanceof Number) {
            // Example: a stored float 2.9 reads as 2, since longValue truncates.
            return ((Number) value).longValue();
        }
        try {
            // Strings are trimmed then parsed, so " 42 " gives 42, while "4.2" fails to parse and
            // gives 0.
            return value == null ? 0L : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 整型数据,没有或不是数字时为0
     */
    public static int getXmlIntData(String key) {
        // Narrowing cast: a stored long above the int range wraps, e.g. 2147483648 reads as
        // -2147483648.
        return (int) getXmlLongData(key);
    }

    /**
     * 删除某个键
     */
    public static void clearXmlDataByKey(String key) {
        getPreferences().edit().remove(key).commit();
    }
}
