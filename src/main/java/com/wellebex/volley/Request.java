/*
 * Base class for every request. It stores the method, URL, tag, timeout and a cancel flag, and
 * leaves parsing and typed delivery to subclasses. RequestQueue calls parseNetworkResponse on a
 * pool thread and then deliverResponse or deliverError on the main thread, and it skips delivery
 * once cancel has been called.
 */
package com.wellebex.volley;

import com.wellebex.volley.error.AuthFailureError;
import com.wellebex.volley.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有网络请求的基类
 *
 * @param <T>
 *            解析后的响应类型
 */
public abstract class Request<T> {

	/** 默认超时时间(毫秒) */
	public static final int DEFAULT_TIMEOUT_MS = 30000;

	/**
	 * 支持的请求方式
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}

	private final int mMethod;

	private String mUrl;

	private final Response.ErrorListener mErrorListener;

	/** 用于批量取消请求的标记 */
	private Object mTag;

	/**
	 * Marked volatile because cancel can run on the main thread while a pool thread reads the flag
	 * in RequestQueue.execute.
	 */
	private volatile boolean mCanceled = false;

	private int mTimeoutMs = DEFAULT_TIMEOUT_MS;

	public Request(int method, String url, Response.ErrorListener listener) {
		this.mMethod = method;
		this.mUrl = url;
		this.mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public Object getTag() {
		return mTag;
	}

	/**
	 * Returns this so calls can be chained. RequestQueue.cancelAll compares tags by identity, not
	 * by equals.
	 */
	public Request<?> setTag(Object tag) {
		this.mTag = tag;
		return this;
	}

	public int getTimeoutMs() {
		return mTimeoutMs;
	}

	public void setTimeoutMs(int timeoutMs) {
		this.mTimeoutMs = timeoutMs;
	}

	/**
	 * 取消请求，取消后不再回调
	 */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/**
	 * 请求头，返回的Map可由子类继续添加
	 */
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns a new map on each call, so a subclass can add entries to the result of super
		// without affecting other calls.
		return new HashMap<String, String>();
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * 请求体，为null时不发送
	 */
	public byte[] getBody() throws AuthFailureError {
		return null;
	}

	/**
	 * 在工作线程中解析网络返回数据
	 */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/**
	 * 在主线程中分发解析后的结果
	 */
	protected abstract void deliverResponse(T response, Map<String, String> headers);

	/**
	 * 在主线程中分发错误
	 */
	public void deliverError(VolleyError error, Map<String, String> headers) {
		// With no listener, the error is ignored.
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error, headers);
		}
	}
}
