/*
 * Extends the DocListRes fields with a list of DocClinicSchRes schedule entries, exposed through a
 * plain getter and setter.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * A1排班按疾病 选择医生列表
 */
public class DocSpecialScheduleRes extends DocListRes {

	private List<DocClinicSchRes> schedulers;

	public List<DocClinicSchRes> getSchedulers() {
		return schedulers;
	}

	public void setSchedulers(List<DocClinicSchRes> schedulers) {
		this.schedulers = schedulers;
	}
}
