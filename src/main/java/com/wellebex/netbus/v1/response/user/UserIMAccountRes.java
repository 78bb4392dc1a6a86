/*
 * Holds an IM account id and its token, both as text, in a Serializable bean.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * IM账号
 */
public class UserIMAccountRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accid;
	private String token;

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
