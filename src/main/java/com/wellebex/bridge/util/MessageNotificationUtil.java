package com.wellebex.bridge.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.wellebex.R;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 通知栏显示类
 * 
 */
public class MessageNotificationUtil {

	/**
	 * 显示系统通知栏
	 * 
	 * @param notificationManager
	 * @param message
	 */
	public static void showNotification(Context context,
			NotificationManager notificationManager, String message,
			PendingIntent pendingIntent) {
		// Blank messages post nothing, so callers may pass null or whitespace without a guard.
		if (Handler_String.isBlank(message)) {
			return;
		}
		// 定义Notification的各种属性
		Notification notification = null;
		// Jelly Bean and later build through NotificationCompat; older releases fill the legacy
		// Notification fields by hand.
		if (Handler_System.hasJellyBean()) {
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context);
			notification = notificationBuilder
					.setContentTitle(context.getText(R.string.wellebex_app_name))
					// 设置下拉列表中的标题
					.setContentText(
							Handler_String.isEmpty(message) ? "" : message)
					// 设置上下文内容
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.wellebex_app_logo)
					// 设置状态栏内的小图标
					.setTicker(
							context.getText(R.string.wellebex_app_name)
									+ "    "
									+ (Handler_String.isEmpty(message) ? ""
											: message))
					// 设置通知在状态栏显示的文字
					.setWhen(System.currentTimeMillis())
					// 设置通知产生的时间，会在通知信息里显示
					.setDefaults(Notification.DEFAULT_ALL)
					// 设置默认的提醒方式，震动,sound
					.setLights(Color.GREEN, 500, 1000).setAutoCancel(true)
					.build();
			// The light flag is set after build(), so the green 500 ms on / 1000 ms off pattern
			// stays on whatever the builder produced.
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		} else {
			CharSequence tickerText = context.getText(R.string.wellebex_app_name)
					+ "    " + (Handler_String.isEmpty(message) ? "" : message);
			long when = System.currentTimeMillis();
			notification = new Notification();
			notification.icon = R.drawable.wellebex_app_logo;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = when;
			notification.tickerText = tickerText;
			CharSequence contentTitle = context.getText(R.string.wellebex_app_name);
			notification.setLatestEventInfo(context, contentTitle, tickerText,
					pendingIntent);
		}
		// 用mNotificationManager的notify方法通知用户生成标题栏消息通知
		if (notificationManager != null) {
			// 根据当前时间确定notification id
			int id = (int) ((Handler_Time.getInstance().getTimeInMillis() - 10) ^ 0x09);
			// The id is recorded before notify so MessageManager can later find and clear these
			// entries.
			MessageManager.getInstance().addNotificationId(id);
			// 设置角标
			int messageCount = MessageDataBaseUtil.countUnReadMessageNum();
			// The badge count is read from the unread count in the database, not from the number
			// of notifications shown.
			ShortcutBadger.applyCount(context, messageCount);

			notificationManager.notify(id, notification);
		}
	}
	

	/**
	 * 播放通知提示音
	 */
	public static void showMessageSound(Context context) {
		NotificationManager nm = (NotificationManager) Ioc.getIoc().getApplication()
				.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification messageNotification = new NotificationCompat.Builder(context)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
				.build();
		if (nm != null) {
			// A fixed id of 0 means each call replaces the previous sound-only notification
			// instead of stacking new ones.
			nm.notify(0, messageNotification);
		}
	}
}
