/*
 * Wraps one page of doctor schedules from getClinicDocSchRes, with the total as a primitive int
 * that reads 0 when unset.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生排班分页列表应答类
 */
public class DocClinicSchListRes {

	private List<DocClinicSchRes> list;
	private int total;

	public List<DocClinicSchRes> getList() {
		return list;
	}

	public void setList(List<DocClinicSchRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
