/*
 * Immutable holder for one HTTP reply, passed from the network layer to request parsing.
 */
package com.wellebex.volley;

import java.util.Collections;
import java.util.Map;

/**
 * 网络请求返回的原始数据：状态码、响应体和响应头
 */
public class NetworkResponse {

	/** HTTP状态码 */
	public final int statusCode;

	/** 响应体 */
	public final byte[] data;

	/** 响应头(按名称查找时不区分大小写) */
	public final Map<String, String> headers;

	/** 服务器返回304时为true */
	public final boolean notModified;

	/** 请求耗时(毫秒) */
	public final long networkTimeMs;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
			boolean notModified, long networkTimeMs) {
		this.statusCode = statusCode;
		this.data = data;
		// A null header map is replaced with an empty map, so readers never need a null check.
		this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
		this.notModified = notModified;
		this.networkTimeMs = networkTimeMs;
	}

	public NetworkResponse(byte[] data, Map<String, String> headers) {
		// Shortcut for a plain 200 reply that is not a 304 and has no recorded network time.
		this(200, data, headers, false, 0);
	}
}
