/*
 * Answers whether a hospital allows registration, holding the hospital id, a boolean answer and
 * its list of HosDistrictRes campuses.
 */
package com.wellebex.netbus.a1.response.hospital;

import java.util.List;

public class HosAllowRegRes {

	private long hosId;
    private boolean isAllowReg;
    protected List<HosDistrictRes> hosDists;//医院院区列表

	public long getHosId() {
		return hosId;
	}
	public void setHosId(long hosId) {
		this.hosId = hosId;
	}
	public boolean isAllowReg() {
		return isAllowReg;
	}
	/**
	 * Named setIsAllowReg while the getter is isAllowReg; both access the same isAllowReg field.
	 */
	public void setIsAllowReg(boolean allowReg) {
		this.isAllowReg = allowReg;
	}
	public List<HosDistrictRes> getHosDists() {
		return hosDists;
	}
	public void setHosDists(List<HosDistrictRes> hosDists) {
		this.hosDists = hosDists;
	}

}
