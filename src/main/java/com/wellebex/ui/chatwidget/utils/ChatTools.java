package com.wellebex.ui.chatwidget.utils;

/**
 * Helpers of the chat input widget.
 */
public class ChatTools {

	private static final long MIN_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * True when called again within 500 ms of the previous call.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		lastClickTime = time;
		return 0 < interval && interval < MIN_CLICK_INTERVAL;
	}
}
