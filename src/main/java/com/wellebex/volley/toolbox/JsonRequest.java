package com.wellebex.volley.toolbox;

import android.text.TextUtils;

import com.wellebex.volley.Request;
import com.wellebex.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 * 
 * @param <T>
 *            JSON type of response expected
 */
public abstract class JsonRequest<T> extends Request<T> {
	/** Default charset for JSON request. */   
	protected static final String PROTOCOL_CHARSET = "utf-8";
	/** Default content type for JSON request. */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

	private final Response.Listener<T> mListener;
	private String mRequestBody;
	private byte[] mRequestFileBody = null;

	public JsonRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mListener = listener;
	}

	public void setRequestBody(String mRequestBody) {
		this.mRequestBody = mRequestBody;
	}

	protected void setRequestFileBody(byte[] mRequestFileBody) {
		this.mRequestFileBody = mRequestFileBody;
	}

	@Override
	protected void deliverResponse(T response, Map<String, String> headers) {
		// Deliver the parsed response back to the listener
		if (mListener != null) {
			mListener.onResponse(response, headers);
		}
	}

	/*
	 * (解释)指导性内容类型
	 * 
	 * @see com.wellebex.volley.Request#getBodyContentType()
	 */
	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		byte[] requestBody = null;
		if (mRequestFileBody != null) {
			requestBody = mRequestFileBody;
		} else {
			try {
				if (!TextUtils.isEmpty(mRequestBody))
					requestBody = mRequestBody.getBytes(PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException uee) {

			}
		}
		return requestBody;
	}

}
