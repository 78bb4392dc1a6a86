/*
 * Checked exception used for every request failure. Each constructor sets networkResponse, either
 * to the given reply or to null.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 网络请求错误的基类
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

	/** 出错时收到的响应，没有响应时为null */
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	/**
	 * Keeps the reply so error handlers can read its status, body and headers; the exception
	 * message stays null.
	 */
	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public VolleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
