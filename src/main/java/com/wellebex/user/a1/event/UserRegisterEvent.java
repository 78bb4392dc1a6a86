/*
 * Carries a single register flag, fixed at construction and read back.
 */
package com.wellebex.user.a1.event;

public class UserRegisterEvent {
	private boolean isRegister;

	public UserRegisterEvent(boolean isRegister) {
		this.isRegister = isRegister;
	}

	public boolean isRegister() {
		return isRegister;
	}

}
