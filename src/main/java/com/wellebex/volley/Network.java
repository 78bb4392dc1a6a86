package com.wellebex.volley;

import com.wellebex.volley.error.VolleyError;

/**
 * 执行网络请求的接口
 */
public interface Network {

	/**
	 * 执行请求，状态码非2xx或传输失败时抛出对应的VolleyError
	 */
	public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
