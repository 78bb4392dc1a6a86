/*
 * Stores the logged-in user's identity, access token, refresh token and profile fields locally as
 * a Serializable bean. The refresh token is what getRefreshAccessTokenRes in UserRequestManager
 * takes to obtain a new access token.
 */
package com.wellebex.netbus.v1.entity;

import java.io.Serializable;

/**
 * 本地保存的登录用户信息
 */
public class UserInfoEntity implements Serializable {

	/**
	 * A fixed UID, so a saved copy stays readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String usId;
	private String token;
	/**
	 * Passed to getRefreshAccessTokenRes to obtain a replacement token; both values arrive in a
	 * UserAccessTokenRes.
	 */
	private String refreshToken;
	private String phoneNo;
	private String nickName;
	private String headPhoto;

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
