package com.wellebex.push.entity;

import org.jivesoftware.smack.ConnectionConfiguration;

import java.net.URL;

/**
 * Where the push connection goes, read from the push server address of the server settings
 * (protocol://host:port/path). An https address requires TLS on the XMPP stream; a plain http
 * address is a plain TCP connection.
 */
public class XmppConnectConfig {
	private static final int DEFAULT_XMPP_PORT = 5222;

	private String xmppHost;
	private int xmppPort;
	private boolean secure;

	public XmppConnectConfig(String pushServer) {
		try {
			URL url = new URL(pushServer);
			xmppHost = url.getHost();
			xmppPort = url.getPort() > 0 ? url.getPort() : DEFAULT_XMPP_PORT;
			secure = !"http".equalsIgnoreCase(url.getProtocol());
		} catch (Exception e) {
			// Without a usable address there is nothing to connect to; ConnectTask then gives up.
			xmppHost = null;
			xmppPort = DEFAULT_XMPP_PORT;
			secure = true;
		}
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	/**
	 * TLS is required unless the server address is a plain http one.
	 */
	public ConnectionConfiguration.SecurityMode getSecurityMode() {
		return secure ? ConnectionConfiguration.SecurityMode.required : ConnectionConfiguration.SecurityMode.disabled;
	}
}
