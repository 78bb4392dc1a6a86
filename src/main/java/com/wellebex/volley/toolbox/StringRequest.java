/*
 * Builds an HTTP request whose response body is handed back as a String, with setters for headers,
 * content type, a Host override and parameters. Form parameters go into the query string for GET
 * and DELETE and into a multipart or URL-encoded body for POST. JSON parameters become the body
 * for POST and PUT. getHeaders sends the shared Volley.cookies value, which parseNetworkResponse
 * refreshes from each response's Set-Cookie header. Image responses come back as Base64 text
 * instead of decoded characters.
 */
package com.wellebex.volley.toolbox;

import android.util.Base64;

import com.wellebex.volley.NetworkResponse;
import com.wellebex.volley.RequestParams;
import com.wellebex.volley.Response;
import com.wellebex.volley.error.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends JsonRequest<String> {
	/**
	 * When set, replaces the default headers, and getHeaders writes its cookie and Host entries
	 * into this same map.
	 */
	private Map<String, String> header;
	/**
	 * Overrides the JSON content type from JsonRequest when non-null.
	 */
	private String contentType;
	/**
	 * When non-null, sent as the Host header.
	 */
	private String domain;
	private boolean shouldCheckSSL = true;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
	/**
	 * 设置Header
	 *
	 * @param header
	 */
	public void setRequestHeader(Map<String, String> header) {
		this.header = header;
	}
	/**
	 * 设置contentType
	 *
	 * @param contentType
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * 设置请求参数(JSON提交)
	 *
	 * @param param
	 */
	public void setRequestParam(JSONObject param) {
		if (param == null)
			return;
		// Methods other than POST and PUT ignore a JSON parameter.
		int method = getMethod();
		switch (method) {
		case Method.POST:
		case Method.PUT:
			setRequestBody(param.toString());
			break;
		}
	}

	/**
	 * 设置请求参数(普通提交)
	 */
	public void setRequestParam(RequestParams param) {
		if (param == null)
			return;
		int method = getMethod();
		switch (method) {
		case Method.GET:
		case Method.DELETE:
			String url = getUrl();
			if (!url.contains("?")) {
				url += ("?" + param.toString());
			} else {
				url += ("&" + param.toString());
			}
			setUrl(url);
			break;
		// A multipart entity is serialized to bytes here. getBody prefers these bytes over any
		// string body.
		case Method.POST:// 只有Post提交才有表单提交
			if (param.isMultipartEntity()) {
				HttpEntity httpEntity = param.getMultipartEntity();
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					httpEntity.writeTo(stream);
					setRequestFileBody(stream.toByteArray());
				} catch (IOException e) {
					// A write failure is rethrown unchecked, so it reaches the caller at setup
					// time instead of at send time.
					throw new IllegalStateException("Failed to write multipart entity", e);
				}
			} else {// 参数及参数名称需要进行URLEnCode编码
				try {
					Map<String, Object> mParams = param.getUrlParams();
					if (mParams != null && mParams.size() > 0) {
						StringBuilder encodedParams = new StringBuilder();
						for (Map.Entry<String, Object> entry : (mParams
								.entrySet())) {
							// Entries with null values are skipped. Keys and values are
							// URL-encoded as UTF-8, so {"a b": 1} yields a+b=1. The '&' is written
							// before every pair except the first.
							if (entry.getValue() != null) {
								if (encodedParams.length() > 0) {
									encodedParams.append('&');
								}
								String param_k = URLEncoder.encode(
										entry.getKey(), PROTOCOL_CHARSET);
								encodedParams.append(param_k);
								encodedParams.append('=');
								String param_v = URLEncoder.encode(
										String.valueOf(entry.getValue()),
										PROTOCOL_CHARSET);
								encodedParams.append(param_v);
							}
						}
						// A null or empty map leaves the body unset. Any exception while encoding
						// is swallowed before this call, so the body also stays unset then.
						setRequestBody(encodedParams.toString());
					}
				} catch (Exception e) {
				}
			}
			break;
		// PUT and other methods ignore form parameters.
		default:
			break;
		}
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// If a header map was set, the puts below change that map in place.
		Map<String, String> requestHeader = header != null ? header : super.getHeaders();
		/***
		 * 加入cookie
		 */
		if (Volley.cookies != null && Volley.cookies.length() > 0) {
			// Sends the cookie kept from the last parsed response under the lowercase key
			// "cookie".
			requestHeader.put("cookie", Volley.cookies);
		}
		if (domain != null) {
			requestHeader.put("Host", domain);
		}
		return requestHeader;
	}
	@Override
	public String getBodyContentType() {
		return contentType != null ? contentType : super.getBodyContentType();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		/**************** 解析Cookies ****************/
		try {
			// Keeps the text before the first ';', so "sid=abc; Path=/" stores "sid=abc". A
			// missing header, or one with no ';', throws here. The exception is caught and the
			// previous cookie stays in place.
			String getCookies = response.headers.get("Set-Cookie");
			Volley.cookies = getCookies
					.substring(0, getCookies.indexOf(";"));
		} catch (Exception e) {

		}

		/**************** 解析返回数据data 下载图片 ****************/
		String contentType = response.headers.get("Content-Type");
		// The match is exact string equality. A value such as "image/png; charset=utf8" with a
		// space, or "image/gif", falls through to text decoding.
		if (contentType != null) {// 如果返回的Response是图片流，那么进行Base64编码
			String[] casesImg = { "image/jpeg", "image/png", "image/*",
					"image/jpeg;charset=utf8", "image/png;charset=utf8" };
			if (Arrays.asList(casesImg).contains(contentType)) {
				return Response.success(getImageResString(response.data),
						HttpHeaderParser.parseCacheHeaders(response),
						response.headers);
			}
		}

		/**************** Json数据或文本数据 ****************/
		String parsed;
		// The charset comes from the response headers. An unsupported charset name falls back to
		// the platform default.
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response), response.headers);

	}
	/**
	 * 将图片转换为字符串
	 *
	 * @param bitData
	 * @return
	 */
	public static String getImageResString(byte[] bitData) {
		// Returns null if encoding throws. Base64.DEFAULT inserts line breaks into the output.
		String strResult = null;
		try {
			strResult = Base64.encodeToString(bitData,Base64.DEFAULT);
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	public boolean isShouldCheckSSL() {
		return shouldCheckSSL;
	}
	public void setShouldCheckSSL(boolean shouldCheckSSL) {
		this.shouldCheckSSL = shouldCheckSSL;
	}
}
