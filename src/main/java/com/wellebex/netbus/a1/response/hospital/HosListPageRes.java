/*
 * Wraps one page of hospitals from getHosListRes, with the total and a flag for whether another
 * page exists. The boolean getter is named isHasNextPage, the JavaBeans form for a boolean
 * property hasNextPage.
 */
package com.wellebex.netbus.a1.response.hospital;

import java.util.List;

/**
 * 医院分页列表应答类
 */
public class HosListPageRes {

	private List<HosListRes> list;
	private int total;
	private boolean hasNextPage;

	public List<HosListRes> getList() {
		return list;
	}

	public void setList(List<HosListRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

}
