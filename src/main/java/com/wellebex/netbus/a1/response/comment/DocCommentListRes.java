/*
 * Wraps one page of doctor comments with the overall total, stored as a primitive int that reads 0
 * when unset.
 */
package com.wellebex.netbus.a1.response.comment;

import java.util.List;

/**
 * 医生评价分页列表应答类
 */
public class DocCommentListRes {

	private List<DocCommentRes> list;
	private int total;

	public List<DocCommentRes> getList() {
		return list;
	}

	public void setList(List<DocCommentRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
