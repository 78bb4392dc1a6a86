/*
 * Holds one page of RegRecordItemRes records. Unlike the other page holders here, total is a long,
 * so counts above 2147483647 still fit.
 */
package com.wellebex.netbus.a1.response.register;

import java.util.List;

/**
 * 挂号记录分页列表应答类
 */
public class RegRecordRes {

	private List<RegRecordItemRes> list;
	private long total;

	public List<RegRecordItemRes> getList() {
		return list;
	}

	public void setList(List<RegRecordItemRes> list) {
		this.list = list;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

}
