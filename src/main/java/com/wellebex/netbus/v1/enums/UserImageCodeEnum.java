/*
 * Enumerates three user image kinds, each carrying a fixed integer code that val() returns.
 */
package com.wellebex.netbus.v1.enums;

public enum UserImageCodeEnum {
    LoginImage(1),
    CommonImage(2),
    OtherImage(3);

	private int code;

	private UserImageCodeEnum(int _val) {
		this.code = _val;
	}

	public int val() {
		return code;
	}
}
