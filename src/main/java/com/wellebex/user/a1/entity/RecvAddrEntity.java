/*
 * Extends the address response type with a boolean selected flag, which stays false until
 * setSelected changes it.
 */
package com.wellebex.user.a1.entity;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

public class RecvAddrEntity extends RecvAddrRes {

	private boolean isSelected;

	public RecvAddrEntity() {
		super();
	}

	public RecvAddrEntity(RecvAddrRes res) {
		super(res);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
