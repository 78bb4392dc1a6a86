/*
 * Carries one boolean from the server, read through isIfShoreUp and written through setIfShoreUp.
 */
package com.wellebex.netbus.a1.response.hospital;

public class HosDocFollowRes {

	/** 当前医院/放弃关注该医院 **/
	private boolean ifShoreUp;

	public boolean isIfShoreUp() {
		return ifShoreUp;
	}

	public void setIfShoreUp(boolean ifShoreUp) {
		this.ifShoreUp = ifShoreUp;
	}
	
}
