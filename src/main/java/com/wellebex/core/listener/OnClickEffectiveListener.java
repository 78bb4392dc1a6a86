/*
 * A click listener base that drops any click arriving within 500 ms of the previous one and passes
 * the rest to onClickEffective. lastClickTime is static, so the window is shared by every
 * instance.
 */
package com.wellebex.core.listener;

import android.view.View;

/**
 * 点击事件监听器
 * <p/>
 * 防止用户双击的时候会响应两次点击事件
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            this.onClickEffective(v);
        }
    }

    public abstract void onClickEffective(View v);

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        // Each call updates lastClickTime, even for a dropped click, so taps 400 ms apart keep
        // being dropped after the first one.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        return false;
    }
}
