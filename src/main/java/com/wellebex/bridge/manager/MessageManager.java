/*
 * Keeps process-wide message state in a single eagerly created instance: a boolean request flag
 * and a list of notification ids that callers append to, read and clear.
 */
package com.wellebex.bridge.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息管理器
 *
 */
public class MessageManager {
	// 实例化
	private static MessageManager messageManager = getInstance();

	/**
	 * The static field initializer already calls this when the class loads, so the double-checked
	 * branch normally finds the instance set.
	 */
	public static MessageManager getInstance() {
		if (messageManager == null) {
			synchronized (MessageManager.class) {
				if (messageManager == null) {
					messageManager = new MessageManager();
				}
			}
		}
		return messageManager;
	}

	private boolean isRequestHttp = false;

	public boolean isRequestHttp() {
		return isRequestHttp;
	}

	public void setIsRequestHttp(boolean isRequestHttp) {
		this.isRequestHttp = isRequestHttp;
	}

	/** 消息列表键值 */
	private List<Integer> notificationIdList = new ArrayList<Integer>();

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter the shared
	 * state.
	 */
	public List<Integer> getNotificationIdList() {
		return notificationIdList;
	}

	public void addNotificationId(int id) {
		notificationIdList.add(id);
	}

	public void clearNotificationIds() {
		notificationIdList.clear();
	}
}
