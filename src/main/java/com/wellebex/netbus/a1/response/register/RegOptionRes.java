/*
 * Holds one option group: its groupValue, a hint string, and the RegOptionChildItemRes choices
 * under it.
 */
package com.wellebex.netbus.a1.response.register;

import java.util.List;

/**
 * 挂号选项（阶梯过滤项）应答类
 */
public class RegOptionRes {

	private String groupValue;
	private String hint;
	private List<RegOptionChildItemRes> items;

	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * items is null until set, so callers must check it before iterating. Each choice's enable
	 * flag decides whether it can be picked.
	 */
	public List<RegOptionChildItemRes> getItems() {
		return items;
	}

	public void setItems(List<RegOptionChildItemRes> items) {
		this.items = items;
	}

}
