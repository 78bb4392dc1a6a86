package com.wellebex.ui.wheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel    the wheel whose item changed
	 * @param oldValue the index of the previous current item
	 * @param newValue the index of the new current item
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
