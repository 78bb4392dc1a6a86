/*
 * Calls the HurlStack and converts failures into VolleyError subtypes. Transport exceptions are
 * mapped by their type, and any status outside 200 to 299 becomes an error that carries the reply.
 * Only 2xx responses are returned.
 */
package com.wellebex.volley.toolbox;

import com.wellebex.volley.Network;
import com.wellebex.volley.NetworkResponse;
import com.wellebex.volley.Request;
import com.wellebex.volley.error.AuthFailureError;
import com.wellebex.volley.error.NetworkError;
import com.wellebex.volley.error.NoConnectionError;
import com.wellebex.volley.error.ServerError;
import com.wellebex.volley.error.TimeoutError;
import com.wellebex.volley.error.VolleyError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 执行请求并把HTTP状态码和传输异常转换为对应的VolleyError
 */
public class BasicNetwork implements Network {

	private final HurlStack mHttpStack;

	public BasicNetwork(HurlStack httpStack) {
		this.mHttpStack = httpStack;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		NetworkResponse response;
		try {
			response = mHttpStack.performRequest(request);
		} catch (SocketTimeoutException e) {
			throw new TimeoutError(e);
		} catch (MalformedURLException e) {
			throw new VolleyError("Bad URL " + request.getUrl(), e);
		} catch (ConnectException e) {
			throw new NoConnectionError(e);
		} catch (UnknownHostException e) {
			throw new NoConnectionError(e);
		} catch (IOException e) {
			throw new NetworkError(e);
		}
		int statusCode = response.statusCode;
		// For example, 404 gives a plain VolleyError, 403 an AuthFailureError and 503 a
		// ServerError. 3xx codes, including 304, also become a plain VolleyError.
		if (statusCode < 200 || statusCode > 299) {
			if (statusCode == 401 || statusCode == 403) {
				throw new AuthFailureError(response);
			} else if (statusCode >= 500) {
				throw new ServerError(response);
			}
			throw new VolleyError(response);
		}
		return response;
	}
}
