/*
 * BasicNetwork throws this, wrapping the IOException, for transport failures that have no more
 * specific mapping.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 网络传输出错
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

	public NetworkError() {
		super();
	}

	public NetworkError(NetworkResponse response) {
		super(response);
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
