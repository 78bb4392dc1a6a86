/*
 * Wraps one page of archive visit records with the total count; total is a primitive int, so an
 * unset count reads 0.
 */
package com.wellebex.netbus.a1.response.archive;

import java.util.List;

/**
 * 档案就诊记录分页列表应答类
 */
public class ArchiveMedRecordListRes {

	private List<ArchiveMedRecordRes> list;
	private int total;

	public List<ArchiveMedRecordRes> getList() {
		return list;
	}

	public void setList(List<ArchiveMedRecordRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
