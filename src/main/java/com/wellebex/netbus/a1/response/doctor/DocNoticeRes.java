/*
 * Wraps one page of doctor notices from getDocNoticeListRes; the boxed Integer total may be null.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生公告分页列表应答类
 */
public class DocNoticeRes {

	private List<DocNoticeItemRes> list;
	private Integer total;

	public List<DocNoticeItemRes> getList() {
		return list;
	}

	public void setList(List<DocNoticeItemRes> list) {
		this.list = list;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
