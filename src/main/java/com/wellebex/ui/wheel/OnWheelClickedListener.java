package com.wellebex.ui.wheel;

/**
 * Told when an item of a wheel other than the current one is tapped.
 */
public interface OnWheelClickedListener {
	/**
	 * @param wheel     the wheel tapped
	 * @param itemIndex the index of the tapped item
	 */
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
