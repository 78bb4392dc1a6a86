package com.wellebex.netbus.v1.listener;

/**
 * 用户登录状态变化监听
 */
public interface IUserStatusListener {

	/**
	 * 用户登录
	 */
	public void onUserLogin();

	/**
	 * 用户退出登录
	 */
	public void onUserLogout();
}
