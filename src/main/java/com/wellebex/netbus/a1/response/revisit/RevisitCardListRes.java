/*
 * Holds one page of revisit card results: a list of entries plus a separate int total, which stays
 * 0 whenever no total is set.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 复诊卡分页列表应答类
 */
public class RevisitCardListRes {

	private List<RevisitCardRes> list;
	private int total;

	public List<RevisitCardRes> getList() {
		return list;
	}

	public void setList(List<RevisitCardRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
