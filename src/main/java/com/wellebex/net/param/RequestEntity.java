/*
 * Holds the settings for one HTTP request: method, content type, parameters, headers, a bean
 * class, and SSL and debug flags. The constructor fills defaults of POST, JSON content type, SSL
 * checking on and no headers, params or bean, so callers only set what differs. Headers live in a
 * map that addHeadInfo creates on first use.
 */
package com.wellebex.net.param;

import java.util.HashMap;

/**
 * 请求实体
 */
public class RequestEntity {

	/**
	 * 数据交互请求方式
	 */
	public static enum RequestType {
		POST, GET, FILE, WEBSERVICE, FORM, DELETE, PUT 
	}

	/**
	 * 请求类型
	 */
	public static enum ContentType {
		// application/x-www-form-urlencoded 是表单提交的时候的类型
		TYPE_MAP("application/x-www-form-urlencoded"), 
		
		//数据格式如 appcode=aaaa&devcode=bbbb
		TYPE_JSON("application/json;charset=utf-8"),
		TYPE_XML("text/xml; charset=utf-8");

		private String contentType;

		ContentType(String contentType) {
			this.contentType = contentType;
		}
		
		/**
		 * Returns the MIME string given to the constructor; RequestEntity stores this string, not
		 * the enum.
		 */
		public String val(){
			return contentType;
		}
	}

	// http common parameters
	private RequestType requestType;
	/**
	 * Kept as a plain string, so setContentType accepts any MIME type, not only the three enum
	 * values.
	 */
	private String contentType; // 请求类型，默认为 application/json;charset=utf-8
	private RequestParams params;

	private HashMap<String, String> header; // http头信息

	private Class<?> classBean;
	
	// http client SSL connections
	private boolean checkSSL;
	private boolean isDebug;
	
	//http user_agent
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.1.1; zh-CN; MI 2S Build/JRO03L)  AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.5.2.598 U3/0.8.0 Mobile Safari/534.30";
	
	public RequestEntity() {
		// 默认值
		setClassBean(null);
		setHeader(null);
		setParams(null);
		setCheckSSL(true);
		setRequestType(RequestType.POST);
		setContentType(ContentType.TYPE_JSON.val());
	}

	public Class<?> getClassBean() {
		return classBean;
	}

	public void setClassBean(Class<?> classBean) {
		this.classBean = classBean;
	}

	public HashMap<String, String> getHeader() {
		return header;
	}

	/**
	 * Returns without change when the key or value is null or only whitespace, so blank headers
	 * never reach the map; a repeated key keeps only the latest value.
	 */
	public void addHeadInfo(String key, String val) {
		if (key == null || key.trim().equals("") || val == null
				|| val.trim().equals("")) {
			return;
		}
		// 默认头信息为空，首次添加时创建
		if (header == null) {
			header = new HashMap<String, String>();
		}
		header.remove(key);
		header.put(key, val);
	}

	/**
	 * Replaces the whole map, null included; after null, the next addHeadInfo starts a new empty
	 * map.
	 */
	public void setHeader(HashMap<String, String> header) {
		this.header = header;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public boolean isCheckSSL() {
		return checkSSL;
	}

	public void setCheckSSL(boolean checkSSL) {
		this.checkSSL = checkSSL;
	}


}
