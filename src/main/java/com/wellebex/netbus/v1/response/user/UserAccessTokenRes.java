/*
 * Carries the access and refresh tokens of a login reply; it is Serializable, so it can go into a
 * Bundle.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 登录授权令牌
 */
public class UserAccessTokenRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Getter and setter names keep the underscore field names.
	 */
	private String access_token;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
}
