/*
 * Maps user sex to integer codes, MALE to 1 and FEMALE to 0, read back through val().
 */
package com.wellebex.netbus.v1.enums;

/** 用户性别枚举
 */
public enum UserInfoSexEnum {
	MALE(1),
	FEMALE(0);
	private int sexCode;

	private UserInfoSexEnum(int _val) {
		this.sexCode = _val;
	}
	public int val() {
		return sexCode;
	}
}
