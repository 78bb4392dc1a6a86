/*
 * On any non-null broadcast, passes MainActivity's video-open flag and its video notice message to
 * MessageUtils.operationVideo.
 */
package com.wellebex.main.a1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.main.a1.utils.MessageUtils;

public class AppForegroundReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			boolean isPlay = MainActivity.isOpenVideo();
			MessageUtils.operationVideo(context, isPlay, MainActivity.getVideoInNoticeMessageEntity());
		}
	}
}
