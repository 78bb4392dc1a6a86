/*
 * Carries one push setting, Serializable for a Bundle.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 用户推送设置，pushSet为1时不接收推送
 */
public class UserPushSetRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id that saveYunUserSettingRes sends back as setId when the setting changes.
	 */
	private Long setId;
	/**
	 * Boxed, so an unset value is null rather than 0, which would mean receiving.
	 */
	private Integer pushSet;

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public Integer getPushSet() {
		return pushSet;
	}

	public void setPushSet(Integer pushSet) {
		this.pushSet = pushSet;
	}
}
