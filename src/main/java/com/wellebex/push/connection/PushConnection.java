package com.wellebex.push.connection;

import com.wellebex.push.manager.XmppManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * The push connection: the Smack connection opened by ConnectTask plus the keep-alive thread that
 * sends the authentication beat at a fixed interval while the connection is up, and starts the
 * reconnection when it is found down.
 */
public class PushConnection {

	/** Interval of the authentication beat, in milliseconds. */
	public static final long KEEP_ALIVE_INTERVAL = 60 * 1000L;

	private final XMPPConnection connection;
	private Thread keepAliveThread;

	public PushConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	public XMPPConnection getXMPPConnection() {
		return connection;
	}

	public void login(String username, String password, String resource) throws XMPPException {
		connection.login(username, password, resource);
	}

	public void addConnectionListener(ConnectionListener listener) {
		connection.addConnectionListener(listener);
	}

	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		connection.addPacketListener(listener, filter);
	}

	public String getUser() {
		return connection.getUser();
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection.isAuthenticated();
	}

	public void sendPacket(Packet packet) {
		connection.sendPacket(packet);
	}

	/**
	 * Starts (once) the thread that keeps the push binding alive for this connection.
	 */
	public synchronized void startKeepAliveThread(final XmppManager xmppManager) {
		if (keepAliveThread != null && keepAliveThread.isAlive()) {
			return;
		}
		keepAliveThread = new Thread("push-keepalive") {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						Thread.sleep(KEEP_ALIVE_INTERVAL);
						if (!connection.isConnected()) {
							xmppManager.startReconnectionThread();
							return;
						}
						xmppManager.notifyServiceAuth();
					}
				} catch (InterruptedException ignored) {
					// stopped by disconnect
				}
			}
		};
		keepAliveThread.setDaemon(true);
		keepAliveThread.start();
	}

	public synchronized void stopKeepAliveThread() {
		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}
	}

	public void disconnect() {
		stopKeepAliveThread();
		connection.disconnect();
	}
}
