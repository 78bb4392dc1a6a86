/*
 * Holds the outer envelope of a server reply as plain fields with getters and setters.
 */
package com.wellebex.netbus.v1.response.base;

/**
 * 服务器返回的统一外层结构：{"result":..,"kind":..,"msg":..,"nowTime":..,"data":..}，
 * data不论是对象、数组还是数值都以其JSON文本保存
 */
public class BaseRes {

	/**
	 * Primitive, so if the parser never sets it, it stays false.
	 */
	private boolean result;
	private String kind;
	private String msg;
	private String nowTime;
	private String data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
