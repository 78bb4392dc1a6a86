/*
 * Carries one called queue entry: the number as text and the patient name. Both are plain strings
 * that stay null when absent.
 */
package com.wellebex.netbus.a1.response.queue;

/**
 * 叫号记录应答类
 */
public class QueRecordVo {

	private String num;// 号序
	private String patName;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

}
