/*
 * Holds one doctor notice: its text and publish time, with the time kept as a string rather than a
 * date.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生公告应答类
 */
public class DocNoticeItemRes {

	private String notice;// 公告内容
	private String createTime;// 发布时间 yyyy-MM-dd HH:mm:ss

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
