/*
 * Wraps one page of doctor articles; total is a boxed Integer, so it can be null and must be
 * checked before unboxing.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生文章分页列表应答类
 */
public class DocArticleRes {

	private List<DocArticleItemRes> list;
	private Integer total;

	public List<DocArticleItemRes> getList() {
		return list;
	}

	public void setList(List<DocArticleItemRes> list) {
		this.list = list;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
