package com.wellebex.ui.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	/** Called once the wheel has settled on its current item. */
	void onScrollingFinished(AbstractWheel wheel);
}
