/*
 * Carries only patId, a Long that stays null when absent.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 新增就诊人应答类
 */
public class PatientAddRes {

	private Long patId;

	public Long getPatId() {
		return patId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

}
