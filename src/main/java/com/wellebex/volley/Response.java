package com.wellebex.volley;

import com.wellebex.volley.error.VolleyError;

import java.util.Map;

/**
 * 请求获得的到响应，可以是成功也可以是失败
 * 
 * 
 * @param <T>
 *            The parsed type of this response.
 */

public class Response<T> {

	/** Callback interface for delivering parsed responses. */
	public interface Listener<T> {
		/** Called when a response is received. */
		public void onResponse(T response, Map<String, String> headers);
	}

	/** Callback interface for delivering error responses. */
	public interface ErrorListener {
		/**
		 * Callback method that an error has been occurred.
		 */
		public void onErrorResponse(VolleyError error,
				Map<String, String> headers);
	}

	/**
	 * Returns a successful response containing the parsed result.
	 */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry,
			Map<String, String> headers) {
		return new Response<T>(result, cacheEntry, headers);
	}

	/**
	 * Returns a failed response containing the given error.
	 */
	public static <T> Response<T> error(VolleyError error,
			Map<String, String> headers) {
		return new Response<T>(error, headers);
	}

	/** Parsed response, or null in the case of error. */
	public final T result;

	/** Cache metadata for this response, or null in the case of error. */
	public final Cache.Entry cacheEntry;

	/** Detailed error information, or null if the response succeeded. */
	public final VolleyError error;

	/** True if this response is an intermediate one and another may follow. */
	public boolean intermediate = false;

	/**
	 * Kept for both outcomes; error responses carry headers too.
	 */
	public final Map<String, String> headers;
	
	/**
	 * Returns whether this response is considered successful.
	 */
	public boolean isSuccess() {
		// Only error is checked, so a response built by error() with a null error reports success.
		return error == null;
	}

	/**
	 * The success path leaves error null. result and cacheEntry are stored as given.
	 */
	private Response(T result, Cache.Entry cacheEntry,
			Map<String, String> headers) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.headers = headers;
		this.error = null;
	}
	
	
	/**
	 * The failure path always nulls result and cacheEntry.
	 */
	private Response(VolleyError error, Map<String, String> headers) {
		this.result = null;
		this.cacheEntry = null;
		this.headers = headers;
		this.error = error;
	}
}
