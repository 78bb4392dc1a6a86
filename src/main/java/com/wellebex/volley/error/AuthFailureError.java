/*
 * BasicNetwork throws this, with the reply attached, for status 401 or 403.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 服务器拒绝认证(401/403)
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

	public AuthFailureError() {
		super();
	}

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}

	public AuthFailureError(Throwable cause) {
		super(cause);
	}
}
