/*
 * Holds login details for an XMPP push connection: user name, password, resource, and whether the
 * stored password is encrypted. A new config starts unencrypted, and setEncrypted swaps in a
 * password together with its flag.
 */
package com.wellebex.push.entity;

public class XmppLoginConfig {
	private String userName;
	private String userPsw;
	private String resource;
	private boolean isEncrypted;

	public XmppLoginConfig(String userName, String userPsw, String resource) {
		this.userName = userName;
		this.userPsw = userPsw;
		this.resource = resource;
		this.isEncrypted = false;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPsw() {
		return userPsw;
	}

	public String getResource() {
		return resource;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted(String userPsw, boolean isEncrypted) {
		this.userPsw = userPsw;
		this.isEncrypted = isEncrypted;
	}

}
