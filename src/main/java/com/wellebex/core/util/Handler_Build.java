/*
 * Looks up system build properties. The constructor loads /system/build.prop into the Properties
 * field once, when the file is readable. getProperty checks those values first and falls back to
 * android.os.SystemProperties through reflection for keys that are missing or empty.
 */
package com.wellebex.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 系统构建属性:先读/system/build.prop,读不到的键再查系统属性
 */
public class Handler_Build {

    private final Properties properties = new Properties();

    public Handler_Build() {
        File buildProp = new File("/system/build.prop");
        if (buildProp.canRead()) {
            InputStream in = null;
            try {
                in = new FileInputStream(buildProp);
                // Any read error is swallowed and leaves whatever was loaded, possibly nothing, so
                // a failed load only means later lookups fall through to the reflection path.
                properties.load(in);
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 属性值,没有(或为空)时返回defaultValue
     */
    public String getProperty(String name, String defaultValue) {
        String value = properties.getProperty(name);
        if (value == null || value.length() == 0) {
            try {
                // The class is reached by name through reflection, and any Throwable, including
                // the class being absent off Android, ends in the default value.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class);
                value = (String) get.invoke(null, name);
            } catch (Throwable e) {
                value = null;
            }
        }
        // An empty string from either source counts as absent: a key set to "" in build.prop and
        // unset in system properties gives defaultValue.
        return (value == null || value.length() == 0) ? defaultValue : value;
    }
}
