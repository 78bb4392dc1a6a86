/*
 * Holds one function entry: an image resource id, a text resource id and an action string, all set
 * once in the constructor and only read through getters.
 */
package com.wellebex.user.a1.entity;

public class UserFunctionInfo {

	private int leftImageResId;

	private int leftTextResId;

	private String action; // 跳到哪个页面

	/**
	 * [构造方法]
	 */
	public UserFunctionInfo(int leftImageResId,
							int leftTextResId, String action) {
		this.leftImageResId = leftImageResId;
		this.leftTextResId = leftTextResId;
		this.action = action;
	}

	public int getLeftImageResId() {
		return leftImageResId;
	}

	public int getLeftTextResId() {
		return leftTextResId;
	}

	public String getAction() {
		return action;
	}

}
