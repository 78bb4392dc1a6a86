/*
 * Plain holder for one bottom-bar tab: its display name, a numeric code and the menu responses
 * listed under it. It has no logic or validation, and the code is a boxed Long that may be null.
 */
package com.wellebex.servicewindow.a1.entity;

import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;

import java.util.List;

/**
 * 底部菜单栏父节点实体
 */
public class ServiceWindowBottomBarTabEntity {
	private String tabName;
	private Long tabCode;
	private List<ServiceWindowMenuRes> menuList;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public Long getTabCode() {
		return tabCode;
	}

	public void setTabCode(Long tabCode) {
		this.tabCode = tabCode;
	}

	public List<ServiceWindowMenuRes> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<ServiceWindowMenuRes> menuList) {
		this.menuList = menuList;
	}
}
