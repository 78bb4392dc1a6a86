/*
 * Holds the DisplayMetrics used for screen sizes and dip conversion. m is a mutable static, so
 * width, height, Dip.valueOf and Handler_System.dip2px all follow whichever metrics were last
 * assigned.
 */
package com.wellebex.core.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与dip换算。m默认取系统的显示参数,应用启动时(WellebexApplication.onCreate)换成应用的显示参数。
 */
public class PixValue {

    /**
     * 屏幕显示参数
     */
    public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();

    /**
     * dip换算: PixValue.dip.valueOf(5f) 为5dip对应的像素数
     */
    public static final Dip dip = new Dip();

    /**
     * 屏幕宽度(像素)
     */
    public static int width() {
        return m.widthPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public static int height() {
        return m.heightPixels;
    }

    public static class Dip {

        public float valueOf(float value) {
            // applyDimension multiplies by m.density without rounding, so 5dip at density 2 gives
            // 10.0f.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, m);
        }
    }
}
