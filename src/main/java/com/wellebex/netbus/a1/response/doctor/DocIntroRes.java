/*
 * Holds the doctor introduction text that getDocIntroRes reads.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生简介应答类
 */
public class DocIntroRes {

	private String resume;// 医生简介

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

}
