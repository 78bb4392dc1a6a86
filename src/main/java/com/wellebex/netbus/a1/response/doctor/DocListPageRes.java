/*
 * Wraps one page of doctors, as returned for followed doctors by getFollowDocListRes, with an int
 * total.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生分页列表应答类
 */
public class DocListPageRes {

	private List<DocListRes> list;
	private int total;

	public List<DocListRes> getList() {
		return list;
	}

	public void setList(List<DocListRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
