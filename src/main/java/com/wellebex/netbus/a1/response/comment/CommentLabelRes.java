/*
 * Holds one comment label as a pair of strings, a name and a value, each with a plain getter and
 * setter.
 */
package com.wellebex.netbus.a1.response.comment;

/**
 * 评价标签应答类
 */
public class CommentLabelRes {

	private String labelName;// 标签名称
	private String labelValue;// 标签值

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
}
