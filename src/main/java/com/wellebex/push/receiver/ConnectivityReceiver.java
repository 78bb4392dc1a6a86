/*
 * Listens for network broadcasts and asks the notification service to connect the push connection
 * when the active network reports connected; a missing or disconnected network does nothing.
 */
package com.wellebex.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.push.service.BaseNotificationService;

/**
 * Reconnects the push connection when the network comes back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final BaseNotificationService notificationService;

	public ConnectivityReceiver(BaseNotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system service may come back null, and getActiveNetworkInfo returns null when no
		// network is active; either case skips the connect call.
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			notificationService.connect();
		}
	}
}
