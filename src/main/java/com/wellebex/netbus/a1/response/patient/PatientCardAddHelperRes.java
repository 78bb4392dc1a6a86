/*
 * Carries only a url string, which is null until setUrl is called.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 绑卡说明应答类
 */
public class PatientCardAddHelperRes {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
