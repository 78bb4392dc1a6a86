/*
 * Converts between dimension units using display metrics read once, in static initializers, from
 * the application held by Ioc. That application must exist before this class is first touched, and
 * later density or rotation changes are not seen.
 */
package com.wellebex.bridge.util;

import android.content.Context;

import com.wellebex.core.app.Ioc;

/**
 * 单位转换的工具类：尺寸和Px之间的转换
 */
public class MeasureUtils {

    private static final Context context;
    static {
        context = Ioc.getIoc().getApplication();
    }

    private static float scale = 1f;
    static {
        scale = context.getResources().getDisplayMetrics().density;
    }
    private static final float fontScale;
    static {
        fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    }

    private static final int screenHeight ;

    private static final int screenWidth ;

    static {
        // screenHeight keeps the longer side and screenWidth the shorter, whatever the orientation
        // at load time.
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = Math.max(h, w);
        screenWidth = Math.min(h, w);
    }

    private MeasureUtils() {
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int toDipValue(float pxValue) {
        int sign = pxValue >= 0 ? 1 : -1;
        // Multiplies by density and rounds half away from zero: with density 2, 1.3 gives 3 and
        // -1.3 gives -3.
        return (int) (sign * 0.5f + pxValue * scale);
    }

    public static float toDipFloatValue(float pxValue) {
        int sign = pxValue >= 0 ? 1 : -1;
        return sign * 0.5f + pxValue * scale;
    }

    public static int toPxValue(float dipValue) {
        int sign = dipValue >= 0 ? 1 : -1;
        return (int) (sign * 0.5f + dipValue / scale);
    }

    public static int pxToSp(float pxValue) {
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spTpPx(float spValue) {
        return (int) (fontScale * spValue + 0.5f);
    }
}
