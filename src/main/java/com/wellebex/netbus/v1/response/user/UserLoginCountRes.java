/*
 * Holds a login count as a boxed Integer, which is null until set, so check it before unboxing.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 账号登录次数
 */
public class UserLoginCountRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer count;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
