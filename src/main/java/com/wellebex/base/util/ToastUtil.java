/*
 * Every showCustomToast overload fills in defaults and ends in the ten-argument version. The
 * defaults are FADE animation, white text, black background, 2000 ms and no gravity. Resource-id
 * variants resolve their string first. The final method either builds a SuperToast with all
 * settings or passes only text and a short-or-long length to the system toast, which drops
 * animation, colours, gravity and the dismiss listener.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import com.wellebex.core.util.Handler_Build;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Toast;
import com.wellebex.ui.supertoasts.SuperToast;
import com.wellebex.ui.supertoasts.SuperToast.Animations;
import com.wellebex.ui.supertoasts.SuperToast.Background;

public class ToastUtil {

    public static void showCustomToast(Context mContext, String msg) {
        showCustomToast(mContext, msg, Animations.FADE, Background.BLACK);
    }

    public static void showCustomToast(Context mContext, int msg) {
        showCustomToast(mContext, msg, Animations.FADE, Background.BLACK);
    }

    public static void showCustomToast(Context mContext, String msg, Animations effect) {
        showCustomToast(mContext, msg, effect, Background.BLACK);
    }

    public static void showCustomToast(Context mContext, int msg, Animations effect) {
        showCustomToast(mContext, msg, effect, Background.BLACK);
    }

    public static void showCustomToast(Context mContext, String msg, int backGround) {
        showCustomToast(mContext, msg, Animations.FADE, backGround);
    }

    public static void showCustomToast(Context mContext, int msg, int backGround) {
        showCustomToast(mContext, msg, Animations.FADE, backGround);
    }

    public static void showCustomToast(Context mContext, String msg, int gravity,int xUnt,int yOffot) {
        // Passes explicit gravity and offsets with a null dismiss listener; the other overloads
        // send gravity 0.
        showCustomToast(mContext, msg,Animations.FADE, Color.WHITE, Background.BLACK,2000,null,gravity,xUnt,yOffot);
    }

    public static void showCustomToast(Context mContext, int msg, int gravity,int xUnt,int yOffot) {
        String text = null;
        try {
            // An unresolvable id is swallowed and leaves text null, which is passed on to the
            // final overload's blank check.
            text = mContext.getResources().getString(msg);
        } catch (Exception e) {
        }
        showCustomToast(mContext, text,Animations.FADE, Color.WHITE, Background.BLACK,2000,null,gravity,xUnt,yOffot);
    }

    public static void showCustomToast(Context mContext, int msg, Animations effect, int backGround) {
        String text = null;
        try {
            text = mContext.getResources().getString(msg);
        } catch (Exception e) {
        }
        showCustomToast(mContext, text, effect, backGround);
    }

    public static void showCustomToast(Context mContext, String msg, Animations effect, int backGround) {
        showCustomToast(mContext, msg, effect, Color.WHITE, backGround, 2000);
    }

    public static void showCustomToast(Context mContext, String msg, int backGround, int duration) {
        // Unlike the other defaults, this variant uses black text.
        showCustomToast(mContext, msg, Animations.FADE, Color.BLACK, backGround, duration);
    }

    public static void showCustomToast(Context mContext, String msg, Animations effect, int textColor, int backGround, int duration) {
        showCustomToast(mContext,msg,effect,textColor,backGround,duration,null);
    }

    public static void showCustomToast(Context mContext, String msg, Animations effect, int textColor, int backGround, int duration,SuperToast.OnDismissListener dismissListener) {
        // Gravity 0 means showToast skips setGravity, so the offsets are unused.
        showCustomToast(mContext,msg,effect,textColor,backGround,duration,dismissListener,0,0,0);
    }


    public static void showCustomToast(Context mContext, String msg, Animations effect, int textColor, int backGround, int duration,SuperToast.OnDismissListener dismissListener,int gravity,int xOffset,int yOffset) {
        if(!Handler_String.isBlank(msg)) {
            int miuiCode = 0;
            try {
                // Reads the MIUI version name, e.g. "V8", drops its first character and parses the
                // rest, giving 8; a null result or any parse failure keeps 0.
                String miui = new Handler_Build().getProperty("ro.miui.ui.version.name", null);
                if (miui != null) miuiCode = Integer.parseInt(miui.substring(1));

            } catch (Exception e) {
            }
            // MIUI8以下且系统低于5.0时使用SuperToast，其余使用系统Toast
            if (miuiCode < 8 && Build.VERSION.SDK_INT < 21) showToast(mContext, msg, effect, textColor, backGround, duration,dismissListener,gravity,xOffset,yOffset);
            else {
                // Only the length choice survives: the default 2000 ms maps to LENGTH_LONG, and
                // 1000 ms or less maps to LENGTH_SHORT.
                if (duration > 1000)
                    Handler_Toast.show(mContext, msg, Toast.LENGTH_LONG);
                else Handler_Toast.show(mContext, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    private static void showToast(Context mContext, String msg, Animations effect, int textColor, int backGround, int duration,SuperToast.OnDismissListener dismissListener,int gravity,int xOffset,int yOffset){
        // Clears any SuperToasts already showing before this one is built.
        SuperToast.cancelAllSuperToasts();
        SuperToast duration1 = new SuperToast(mContext);
        duration1.setAnimations(effect);
        duration1.setDuration(duration);
        duration1.setBackground(backGround);
        duration1.setTextColor(textColor);
        duration1.setTextSize(14);
        duration1.setOnDismissListener(dismissListener);
        duration1.setText(msg);
        // Gravity 0 keeps SuperToast's own default position and ignores the offsets.
        if(gravity != 0){
            duration1.setGravity(gravity, xOffset, yOffset);
        }
        duration1.show();
    }

}
