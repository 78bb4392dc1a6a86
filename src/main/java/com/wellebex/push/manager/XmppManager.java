package com.wellebex.push.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.core.app.Ioc;
import com.wellebex.push.connection.PushConnection;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.listener.NotificationPacketListener;
import com.wellebex.push.service.BaseNotificationService;
import com.wellebex.push.task.ConnectTask;
import com.wellebex.push.task.LoginTask;
import com.wellebex.push.thread.ReconnectionThread;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Holds the push connection of the notification service: connects (ConnectTask), logs in
 * (LoginTask), listens for notification IQs, reconnects with back-off when the connection is lost,
 * and sends the authentication beat that tells the push server which user this device belongs to.
 */
public class XmppManager {

	private final Context context;
	private final BaseNotificationService notificationService;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private XmppConnectConfig xmppConnectConfig;
	private XmppLoginConfig xmppLoginConfig;
	private PushConnection connection;
	private ReconnectionThread reconnectionThread;
	private final PacketListener notificationPacketListener;
	private final ConnectionListener connectionListener;

	public XmppManager(Context context, BaseNotificationService notificationService) {
		this.context = context;
		this.notificationService = notificationService;
		this.notificationPacketListener = new NotificationPacketListener(this);
		this.connectionListener = new ConnectionListener() {
			@Override
			public void connectionClosed() {
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				Ioc.getIoc().getLogger().e(e);
				startReconnectionThread();
			}

			@Override
			public void reconnectingIn(int seconds) {
			}

			@Override
			public void reconnectionSuccessful() {
			}

			@Override
			public void reconnectionFailed(Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		};
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Connects and then logs in; runs on the caller's (background) thread.
	 */
	public void connect() {
		new ConnectTask(this).run();
	}

	public void submitLoginTask() {
		notificationService.getTaskSubmitter().submit(new LoginTask(this));
	}

	public synchronized void startReconnectionThread() {
		if (reconnectionThread == null || !reconnectionThread.isAlive()) {
			reconnectionThread = new ReconnectionThread(this);
			reconnectionThread.setName("push-reconnection");
			reconnectionThread.setDaemon(true);
			reconnectionThread.start();
		} else {
			reconnectionThread.setShouldConnect(true);
		}
	}

	/**
	 * Called after login: lets the service send the authentication beat for the current user.
	 */
	public void notifyServiceAuth() {
		synchronized (this) {
			// Logged in again: the reconnection thread has done its work.
			if (reconnectionThread != null && isAuthenticated()) {
				reconnectionThread.interrupt();
				reconnectionThread = null;
			}
		}
		notificationService.sendAuthBeat();
	}

	/**
	 * Sends the encrypted authentication info to the push server.
	 */
	public void sendAuthBeat(String auth) {
		final PushConnection current = connection;
		if (current == null || !current.isAuthenticated()) {
			return;
		}
		final String body = auth;
		IQ beat = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<authbeat xmlns=\"rest:iq:push\">" + StringUtils.escapeForXML(body.trim()) + "</authbeat>";
			}
		};
		beat.setType(IQ.Type.SET);
		current.sendPacket(beat);
	}

	public synchronized void disconnect() {
		if (reconnectionThread != null) {
			reconnectionThread.interrupt();
			reconnectionThread = null;
		}
		final PushConnection closing = connection;
		connection = null;
		if (closing != null) {
			// Closing writes to the socket, which must not happen on the main thread.
			new Thread("push-disconnect") {
				@Override
				public void run() {
					closing.disconnect();
				}
			}.start();
		}
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isAuthenticated();
	}

	public PushConnection getConnection() {
		return connection;
	}

	public void setConnection(XMPPConnection xmppConnection) {
		if (connection != null) {
			connection.stopKeepAliveThread();
		}
		this.connection = xmppConnection == null ? null : new PushConnection(xmppConnection);
	}

	public XmppConnectConfig getXmppConnectConfig() {
		return xmppConnectConfig;
	}

	public void setXmppConnectConfig(XmppConnectConfig xmppConnectConfig) {
		this.xmppConnectConfig = xmppConnectConfig;
	}

	public XmppLoginConfig getXmppLoginConfig() {
		return xmppLoginConfig;
	}

	public void setXmppLoginConfig(XmppLoginConfig xmppLoginConfig) {
		this.xmppLoginConfig = xmppLoginConfig;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public PacketListener getNotificationPacketListener() {
		return notificationPacketListener;
	}
}
