/*
 * Error type for replies that cannot be parsed; the response constructor keeps the reply
 * available.
 */
package com.wellebex.volley.error;

import com.wellebex.volley.NetworkResponse;

/**
 * 响应无法解析
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

	public ParseError() {
		super();
	}

	public ParseError(NetworkResponse response) {
		super(response);
	}

	public ParseError(Throwable cause) {
		super(cause);
	}
}
