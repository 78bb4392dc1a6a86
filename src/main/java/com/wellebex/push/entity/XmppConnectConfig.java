package com.wellebex.push.entity;

import java.net.URL;

/**
 * Where the push connection goes, read from the push server address of the server settings
 * (protocol://host:port/path).
 */
public class XmppConnectConfig {
	private static final int DEFAULT_XMPP_PORT = 5222;

	private String xmppHost;
	private int xmppPort;

	public XmppConnectConfig(String pushServer) {
		try {
			URL url = new URL(pushServer);
			xmppHost = url.getHost();
			xmppPort = url.getPort() > 0 ? url.getPort() : DEFAULT_XMPP_PORT;
		} catch (Exception e) {
			// Without a usable address there is nothing to connect to; ConnectTask then gives up.
			xmppHost = null;
			xmppPort = DEFAULT_XMPP_PORT;
		}
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}
}
