/*
 * Builds the app's RequestQueue over an HttpURLConnection stack and holds a shared static cookie
 * string.
 */
package com.wellebex.volley.toolbox;

import com.wellebex.volley.BaseSSLSocketFactory;
import com.wellebex.volley.RequestQueue;

/**
 * 创建请求队列，并保存会话cookie
 */
public class Volley {

	/** 工作线程数 */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/** 服务器最近一次下发的cookie(Set-Cookie中第一个";"之前的部分)，后续请求带上 */
	public static String cookies;

	/**
	 * 创建请求队列
	 *
	 * @param socketFactory HTTPS请求使用的SSLSocketFactory，为null时使用系统默认
	 */
	public static RequestQueue newRequestQueue(BaseSSLSocketFactory socketFactory) {
		// The caller's factory goes to the HurlStack that BasicNetwork wraps, and the queue is
		// given a pool size of four.
		return new RequestQueue(new BasicNetwork(new HurlStack(socketFactory)), DEFAULT_NETWORK_THREAD_POOL_SIZE);
	}
}
