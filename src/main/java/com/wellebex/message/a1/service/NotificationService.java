/*
 * Keeps the push connection. onCreate builds an XMPP login from resource strings, a keystone and a
 * shortened timestamp, and encrypts the session string with DES. It then registers the
 * notification and connectivity receivers, starts the offline-notification handler and queues a
 * connect. After that, auth beats and login or logout events each send a freshly encrypted auth
 * string for the current user. The executor, task submitter and tracker are handed to the push
 * side through BaseNotificationService. onDestroy undoes the registrations and disconnects.
 */
package com.wellebex.message.a1.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.MD5;
import com.wellebex.message.a1.receiver.NotificationReceiver;
import com.wellebex.message.a1.thread.OffLineNotificationThread;
import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.manager.XmppManager;
import com.wellebex.push.receiver.ConnectivityReceiver;
import com.wellebex.push.service.BaseNotificationService;
import com.wellebex.push.service.TaskSubmitter;
import com.wellebex.push.service.TaskTracker;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class NotificationService extends Service implements BaseNotificationService, IUserStatusListener {
	private XmppManager xmppManager;

	/**
	 * A single thread runs queued push work one task at a time in submission order.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	private TaskSubmitter taskSubmitter = new TaskSubmitter(this);

	private TaskTracker taskTracker = new TaskTracker(this);

	private BroadcastReceiver connectivityReceiver;

	private BroadcastReceiver notificationReceiver;
	
	private OffLineNotificationThread mLineNotificationThread;
	
	/**
	 * Role codes that sendAuthInfo writes into the auth string.
	 */
	private enum UserRole {
		guest(1), anonymous(3), single(7);

		private int kind;

		private UserRole(int kind) {
			this.kind = kind;
		}

		public int val() {
			return kind;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind for later binds. Both are no-ops here.
		return true;
	}

	@Override
	public void onCreate() {
		Ioc.getIoc().getLogger().d("开启推送进程");
		// Registering lets login and logout resend auth. onDestroy unregisters it.
		WellebexUserManager.getInstance().register(this);

		// Any setup exception is logged, and because connect() is the last step, no connection is
		// attempted.
		try {
			xmppManager = new XmppManager(this, this);
			xmppManager.setXmppConnectConfig(new XmppConnectConfig(WellebexServerManager.getWellebexPushServer()));

			String usrName = getString(R.string.wellebex_push_xmpp_account);
			if (usrName != null) {
				usrName = new String(Base64.decode(usrName, Base64.DEFAULT));
			}
			String usrPsw = getString(R.string.wellebex_push_xmpp_psw);
			if (usrPsw != null) {
				usrPsw = new String(Base64.decode(usrPsw, Base64.DEFAULT));
			}
			String res = getString(R.string.wellebex_push_xmpp_res);
			
			//先从留存的配置中获取
			//如果获取不到使用资源中配置的keystone
			String keyStone = SharedPreferencesUtil.getXmlStringData("wellebexPushKeyStone");
			if(Handler_String.isBlank(keyStone)){
				keyStone = getString(R.string.wellebex_push_xmpp_keystone);
			}
			
			// The decoded keystone bytes become the DES key, so fewer than 8 bytes makes
			// DESKeySpec throw.
			if (keyStone != null) {
				keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
			}
			
			// 获取当前时间的时间戳(13位)
			String timeStamp = String.valueOf(System.currentTimeMillis());
			
			// A 13-digit millisecond value loses its first two digits; for example, 1700000000123
			// becomes 00000000123.
			if (timeStamp != null && timeStamp.length() == 13) {
				timeStamp = timeStamp.substring(2, timeStamp.length());
			}

			// 产生新的ssn
			usrPsw = MD5.Md5(usrPsw);
			// usrPsw now holds the MD5 form, and both the ssn template and XmppLoginConfig receive
			// it.
			String tempSsn = getString(R.string.wellebex_push_xmpp_ssn_template, usrName, usrPsw, String.valueOf(WellebexServerManager.getWellebexAreaId()), WellebexServerManager.getWellebexHosId(),
					timeStamp);
			// Base64.DEFAULT inserts line breaks into the encoded ciphertext.
			tempSsn = Base64.encodeToString(encrypt(tempSsn.getBytes(), keyStone.getBytes()), Base64.DEFAULT);
			xmppManager.setXmppLoginConfig(new XmppLoginConfig(tempSsn, usrPsw, res));
			registerNotificationReceiver();
			registerConnectivityReceiver();
			
			
 
		    // Queues message 0 on the offline-notification handler immediately. onDestroy clears
		    // its queue.
		    mLineNotificationThread = new OffLineNotificationThread(this.getApplicationContext());
		    mLineNotificationThread.sendEmptyMessage(0);
		    
			// The connect is handed to the task submitter rather than run here.
			connect();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	/**
	 * The three callbacks share sendAuthInfo and log failures instead of propagating them.
	 */
	@Override
	public void sendAuthBeat() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onUserLogin() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onUserLogout() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	/**
	 * A really logged-in user sends type 7, the user id and token, and triggers an offline-message
	 * fetch. Anyone else sends type 1, uid "-1" and a random 32-character UUID without dashes as
	 * ssn. The digest is the connection user up to "@", so there must be a connection whose user
	 * contains "@", or this throws.
	 */
	private void sendAuthInfo() throws Exception {
		String uid = "-1";
		String ssn;
		int type = UserRole.guest.val();

		if (WellebexUserManager.isUserRealLogined()) {
			uid = WellebexUserManager.getInstance().getUsId();
			ssn = WellebexUserManager.getInstance().getToken();

			if (WellebexUserManager.isUserRealLogined()) {
				type = UserRole.single.val();
				MessageUtils.getOfflineMessage(getApplicationContext());
			} else {
				type = UserRole.anonymous.val();
			}
		} else {
			// 生成随机ssn
			ssn = UUID.randomUUID().toString().replace("-", "");
			uid = "-1";
		}

		// 连接用户名中@之前的部分
		String disgest = xmppManager.getConnection().getUser()
				.substring(0, xmppManager.getConnection().getUser().indexOf("@"));

		// 获取当前时间的时间戳
		String timeStamp = String.valueOf(System.currentTimeMillis());
		
		//先从留存的配置中获取
		//如果获取不到使用资源中配置的keystone
		String keyStone = SharedPreferencesUtil.getXmlStringData("wellebexPushKeyStone");
		if(Handler_String.isBlank(keyStone)){
			keyStone = getString(R.string.wellebex_push_xmpp_keystone);
		}

		if (keyStone != null) {
			keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
		}

		// Unlike onCreate, the timestamp here keeps all 13 digits. The template arguments go in
		// this order: type, uid, ssn, area id, getWellebexHosId, timestamp, app code and digest.
		String auth = getString(R.string.wellebex_push_xmpp_auth_template, String.valueOf(type), uid, ssn, String.valueOf(WellebexServerManager.getWellebexAreaId()),
				WellebexServerManager.getWellebexHosId(), timeStamp, WellebexUserManager.getAppUniCode(), disgest);
		auth = Base64.encodeToString(encrypt(auth.getBytes(), keyStone.getBytes()), Base64.DEFAULT);
		xmppManager.sendAuthBeat(auth);
	}

	@Override
	public void onDestroy() {
		Ioc.getIoc().getLogger().d("结束推送进程");
		// Teardown runs in this order: listener, receivers, handler messages, XMPP connection,
		// executor.
		WellebexUserManager.getInstance().unRegister(this);
		unregisterNotificationReceiver();
		unregisterConnectivityReceiver();
		
		if(mLineNotificationThread!=null){
			mLineNotificationThread.removeCallbacksAndMessages(null);
			mLineNotificationThread = null;
		}
		
		if (xmppManager != null) {
			xmppManager.disconnect();
		}
		if (executorService != null) {
			executorService.shutdown();
		}
	}

	@Override
	public void connect() {
		taskSubmitter.submit(new Runnable() {
			@Override
			public void run() {
				if (xmppManager != null) {
					xmppManager.connect();
				}
			}
		});
	}

	/**
	 * 注册推送消息的广播接收者
	 */
	private void registerNotificationReceiver() {
		// An existing receiver instance is reused, but each call registers it again.
		if (notificationReceiver == null) {
			notificationReceiver = new NotificationReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(String.format("%s.SHOW_NOTIFICATION", getPackageName()));
		registerReceiver(notificationReceiver, filter);
	}

	private void unregisterNotificationReceiver() {
		// The field stays null until registration, so if setup failed before that point, this
		// unregister call is skipped.
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
	}

	private void registerConnectivityReceiver() {
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	@Override
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	@Override
	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	@Override
	public ExecutorService getExecutorService() {
		return executorService;
	}

	@SuppressLint("TrulyRandom")
	private byte[] encrypt(byte[] raw, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(key);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); 
		SecretKey securekey = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");

		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		byte[] data = cipher.doFinal(raw);
		return data;
	}

}
