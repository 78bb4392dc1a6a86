/*
 * Pairs a phone number with its public, mutable login count.
 */
package com.wellebex.user.a1.entity;

public class LoginCount {
	
	public String phoneNo;
	public int loginCount;
	public LoginCount(String phoneNo, int loginCount) {
		super();
		this.phoneNo = phoneNo;
		this.loginCount = loginCount;
	}

}
