/*
 * An item-click listener base that passes a click to onItemClickEffective only if more than 500 ms
 * have passed since the last one. lastClickTime is static and shared by all instances, and a zero
 * or negative gap, as when the clock goes back, counts as a valid click.
 */
package com.wellebex.core.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击事件监听器
 * 
 */
public abstract class OnItemClickEffectiveListener implements AdapterView.OnItemClickListener {
	private static long lastClickTime = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isFastDoubleClick()) {
			this.onItemClickEffective(parent, view, position, id);
		}
	}

	public abstract void onItemClickEffective(AdapterView<?> parent, View view, int position, long id);
	
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// The timestamp was already updated above, so a dropped click still restarts the 500 ms
		// window.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		return false;
	}
}
