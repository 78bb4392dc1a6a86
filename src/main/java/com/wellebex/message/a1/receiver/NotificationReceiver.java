/*
 * Accepts the SHOW_NOTIFICATION broadcast only when its NOTIFICATION_API extra equals the
 * Base64-decoded push API key from resources. It then passes the id, title and message extras to a
 * new Notifier. A missing extra, an unreadable resource or a mismatch drops the broadcast
 * silently.
 */
package com.wellebex.message.a1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.message.a1.notifier.Notifier;

public class NotificationReceiver extends BroadcastReceiver {


	 
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null){
			return;
		}
		
		String action=intent.getAction();
		// The action is built from the package name, the same way NotificationService builds its
		// filter.
		if (String.format("%s.SHOW_NOTIFICATION", context.getPackageName()).equals(action)) {
			//API验证
			String api=intent.getStringExtra("NOTIFICATION_API");
			String templateApi=null;
			try{
				templateApi=context.getString(R.string.wellebex_push_api_key);
			}catch(Exception ex){
				
			}
			if(api!=null&&templateApi!=null){
				templateApi=new String(Base64.decode(templateApi, Base64.DEFAULT)); 
    			if(!templateApi.equals(api)){
    				return;
    			}
			}else{
				return;
			}
			
			// 从消息中获得需要提示的参数
			String notificationId = intent.getStringExtra("NOTIFICATION_ID");
			String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE"); 

			// 生成新的通知信息
			Notifier notifier = new Notifier(context);
			notifier.notify(notificationId, notificationTitle, notificationMessage);
		}
	}

}
