/*
 * BasicNetwork throws this NetworkError when a connection is refused or the host name cannot be
 * resolved.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 无法建立连接
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {

	public NoConnectionError() {
		super();
	}

	public NoConnectionError(NetworkResponse response) {
		super(response);
	}

	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
