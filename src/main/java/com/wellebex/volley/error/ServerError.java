/*
 * BasicNetwork throws this, with the reply attached, for any status code of 500 or above.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 服务器返回错误状态码
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {

	public ServerError() {
		super();
	}

	public ServerError(NetworkResponse response) {
		super(response);
	}

	public ServerError(Throwable cause) {
		super(cause);
	}
}
