package com.wellebex.message.a1.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * Fetches the messages kept for this user on the server (those the push connection may have
 * missed) at start and then at a fixed interval while the push service runs.
 */
public class OffLineNotificationThread extends Handler {

	/** Interval between two fetches, in milliseconds. */
	public static final long INTERVAL = 5 * 60 * 1000L;

	private final Context context;

	public OffLineNotificationThread(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (WellebexUserManager.isUserRealLogined()) {
			MessageUtils.getOfflineMessage(context);
		}
		sendEmptyMessageDelayed(msg.what, INTERVAL);
	}
}
