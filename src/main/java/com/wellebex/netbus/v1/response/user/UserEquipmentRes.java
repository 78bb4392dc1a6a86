/*
 * Carries a device registration reply as two text fields.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 设备注册结果：设备标识和服务器与本地的时间差(毫秒)
 */
public class UserEquipmentRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String unicode;
	/**
	 * Text, not a number: it must be parsed before it can be added to a millisecond clock reading.
	 */
	private String timelag;

	public String getUnicode() {
		return unicode;
	}

	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}

	public String getTimelag() {
		return timelag;
	}

	public void setTimelag(String timelag) {
		this.timelag = timelag;
	}
}
