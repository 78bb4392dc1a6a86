/*
 * Pulls offline messages when a push notification arrives for the guest id "-1" or for the
 * logged-in user, and only if Handler_String.isNull rejects neither the title nor the message. Any
 * exception is logged and swallowed.
 */
package com.wellebex.message.a1.notifier;

import android.app.NotificationManager;
import android.content.Context;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class Notifier {

	 
	private Context context;
	private NotificationManager notificationManager;
 
	public Notifier(Context context) {
		this.context = context;  
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

 
	public void notify(String notificationId, String notificationTitle, String notificationMessage) {
		// Because && binds tighter than ||, "-1" passes without a login check. Any other id must
		// equal getUsId() of a really logged-in user.
		try {
			// 通知属于游客或当前登录用户且内容完整时，拉取离线消息
			if (("-1".equals(notificationId) || WellebexUserManager.isUserRealLogined() && WellebexUserManager.getInstance().getUsId().equals(notificationId))
					&& !Handler_String.isNull(notificationTitle) && !Handler_String.isNull(notificationMessage)) {
				MessageUtils.getOfflineMessage(context);
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}
}
