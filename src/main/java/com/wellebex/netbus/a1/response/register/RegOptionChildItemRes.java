/*
 * Holds one choice in a registration option group: its display name, the value it stands for, and
 * whether it can be picked.
 */
package com.wellebex.netbus.a1.response.register;

/**
 * 挂号选项子项应答类
 */
public class RegOptionChildItemRes {

	private String itemName;
	private String itemValue;
	private boolean enable;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	/**
	 * enable is a primitive boolean, so it defaults to false and leaves an item disabled unless it
	 * is set.
	 */
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
