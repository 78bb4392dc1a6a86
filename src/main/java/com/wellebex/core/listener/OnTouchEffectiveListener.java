package com.wellebex.core.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听器
 * 
 * 防止用户双击的时候会响应两次事件
 */
public abstract class OnTouchEffectiveListener implements View.OnTouchListener {
	/**
	 * Only DOWN events restart the shared 500 ms window; the rest of a gesture follows its DOWN.
	 */
	private static long lastClickTime = 0;

	private boolean gestureAccepted = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			gestureAccepted = !isFastDoubleClick();
		}
		if (gestureAccepted) {
			this.onTouchEffective(v, event);
		} else {
			// Returning false for dropped events leaves them to the view's own handling.
			return false;
		}
		// Passed events always report consumed; onTouchEffective's return value is ignored.
		return true;
	}

	public abstract boolean onTouchEffective(View v, MotionEvent event);

	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		return false;
	}
}
