/*
 * BasicNetwork throws this, wrapping the SocketTimeoutException, when the HTTP stack times out.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 连接或读取超时
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {

	public TimeoutError() {
		super();
	}

	public TimeoutError(NetworkResponse response) {
		super(response);
	}

	public TimeoutError(Throwable cause) {
		super(cause);
	}
}
