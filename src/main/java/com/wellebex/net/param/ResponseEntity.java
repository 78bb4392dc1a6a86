/*
 * Travels with one request through CloudUtil. ajax sets url, jsonData and context before sending.
 * The request listeners then set headers, netStatus, and either responseString or kind and
 * message. ContextUtil reads netStatus to pick the callback.
 */
package com.wellebex.net.param;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * 响应实体：一次请求的地址、参数、上下文，以及返回的原始数据和解析结果
 */
public class ResponseEntity {

	/**
	 * 请求结果状态
	 */
	public static enum ResponseStatus {
		/**
		 * Only RES_SUCCESS leads to onResSuccess in ContextUtil.httpInject; RES_FAIL and an unset
		 * null status both go to onResFail.
		 */
		RES_SUCCESS, RES_FAIL
	}

	private String url;
	private JSONObject jsonData; // 请求参数
	/**
	 * dispatch passes this context to SessionManager.getInstance, so it must be set before a
	 * response is handled.
	 */
	private Context context;

	private String responseString; // 原始返回数据
	private Map<String, String> headers; // 返回头信息
	private ResponseStatus netStatus;
	/**
	 * On a network error, CloudUtil stores a 41xx code here as a string, for example "4104" for a
	 * read timeout.
	 */
	private String kind; // 错误码
	private String message; // 服务器消息
	private String nowTime; // 服务器时间
	/**
	 * Typed as Object, so readers cast it to the class that the request asked the parser for.
	 */
	private Object result; // 解析结果：对象、列表或字符串

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public ResponseStatus getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(ResponseStatus netStatus) {
		this.netStatus = netStatus;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
