package com.wellebex.bridge.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * @Description: PopupWindow适配工具
 */
public class PopupWindowUtil {

	public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        showAsDropDown(popupWindow, anchor, 0);
    }

	public static void showAsDropDown(PopupWindow popupWindow, View anchor, int yoff) {
        // Below API 24, the normal drop-down call is used.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchor, 0, yoff);
        } else {
            // 7.0以上 兼容
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // On API 24 and above, the popup is placed at window coordinates just below the
            // anchor, using x 0 (the popups span the window) and offset by yoff; the anchor's
            // context must be an Activity.
            popupWindow.showAtLocation(((Activity) anchor.getContext()).getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + yoff);
            popupWindow.update();
        }
    }
}
