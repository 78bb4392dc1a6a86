/*
 * Reports whether a patient card was put into use successfully.
 */
package com.wellebex.netbus.a1.response.patient;

public class PatientCardUsableRes {
	private Boolean isAccessOpened;//就诊卡是否使用成功

	public Boolean getAccessOpened() {
		return isAccessOpened;
	}

	/**
	 * Treats null as false, whereas getAccessOpened returns the raw value, which may be null.
	 */
	public boolean isAccessOpened() {
		return isAccessOpened != null && isAccessOpened;
	}

	public void setIsAccessOpened(Boolean accessOpened) {
		isAccessOpened = accessOpened;
	}

}
