/*
 * Maps each alignment choice to the android.view.Gravity constant that MaterialDialog passes to
 * the content TextView's setGravity.
 */
package com.wellebex.ui.materialdialogs;

import android.view.Gravity;

/**
 * Horizontal alignment of a dialog's text.
 */
public enum GravityEnum {
	START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL);

	private final int gravity;

	GravityEnum(int gravity) {
		this.gravity = gravity;
	}

	public int getGravityInt() {
		return gravity;
	}
}
