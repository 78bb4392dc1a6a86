/*
 * One entry of the navigation config: the native and web actions for an app code, and whether
 * opening it needs a permission check. That flag is false when the tag is absent.
 */
package com.wellebex.servicewindow.a1.entity;

public class ServiceWindowActionEntity {

	private boolean needPower;
	private String nativeAction;
	private String webAction;

	public boolean isNeedPower() {
		return needPower;
	}

	public void setNeedPower(boolean needPower) {
		this.needPower = needPower;
	}

	public String getNativeAction() {
		return nativeAction;
	}

	public void setNativeAction(String nativeAction) {
		this.nativeAction = nativeAction;
	}

	public String getWebAction() {
		return webAction;
	}

	public void setWebAction(String webAction) {
		this.webAction = webAction;
	}

}
