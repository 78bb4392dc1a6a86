/*
 * Sends one Request over HttpURLConnection and turns the reply into a NetworkResponse.
 * performRequest sets the request's timeout, TLS factory, headers and method, and writes the body
 * through addBodyIfExists for PUT and POST. It then reads the status, the first value of each
 * response header and the whole body through readAll. From the moment the response code is asked
 * for, the connection is disconnected whether reading succeeds or throws.
 */
package com.wellebex.volley.toolbox;

import com.wellebex.volley.BaseSSLSocketFactory;
import com.wellebex.volley.DefaultSSLSocketFactory;
import com.wellebex.volley.NetworkResponse;
import com.wellebex.volley.Request;
import com.wellebex.volley.error.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * 基于HttpURLConnection执行请求
 */
public class HurlStack {

	/**
	 * Used for every HTTPS connection unless a StringRequest turns off certificate checking. It
	 * may be null, in which case the connection keeps its default factory.
	 */
	private final BaseSSLSocketFactory mSslSocketFactory;

	public HurlStack(BaseSSLSocketFactory sslSocketFactory) {
		this.mSslSocketFactory = sslSocketFactory;
	}

	/**
	 * 发送请求并读取完整响应，响应头按名称查找时不区分大小写
	 */
	public NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError {
		long start = System.currentTimeMillis();
		URL url = new URL(request.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);

		if (connection instanceof HttpsURLConnection) {
			BaseSSLSocketFactory factory = mSslSocketFactory;
			// 不校验证书的请求使用信任所有证书的工厂
			if (request instanceof StringRequest && !((StringRequest) request).isShouldCheckSSL()) {
				factory = DefaultSSLSocketFactory.getFixedSocketFactory();
			}
			// A null factory leaves the connection's own SSL factory and hostname verifier
			// untouched.
			if (factory != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(factory);
				((HttpsURLConnection) connection).setHostnameVerifier(factory.getHostnameVerifier());
			}
		}

		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Entries with a null name or value are skipped rather than passed to
				// setRequestProperty.
				if (header.getKey() != null && header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
		}

		switch (request.getMethod()) {
		case Request.Method.GET:
			connection.setRequestMethod("GET");
			break;
		case Request.Method.DELETE:
			connection.setRequestMethod("DELETE");
			break;
		case Request.Method.PUT:
			connection.setRequestMethod("PUT");
			addBodyIfExists(connection, request);
			break;
		case Request.Method.POST:
		// Any method code other than GET, DELETE and PUT is sent as a POST with its body.
		default:
			connection.setRequestMethod("POST");
			addBodyIfExists(connection, request);
			break;
		}

		try {
			int responseCode = connection.getResponseCode();
			// HttpURLConnection reports -1 when the reply is not valid HTTP, and that becomes an
			// IOException instead of a response.
			if (responseCode == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			// Case-insensitive ordering lets callers find "content-type" and "Content-Type" alike.
			// Only the first value of a repeated header is kept, and the null key that
			// HttpURLConnection uses for the status line is dropped.
			Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
					responseHeaders.put(header.getKey(), header.getValue().get(0));
				}
			}
			InputStream in;
			// getInputStream throws for error statuses such as 404 or 500, so the body is read
			// from the error stream instead. That stream may be null, which readAll turns into an
			// empty array.
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
			}
			byte[] data = readAll(in);
			return new NetworkResponse(responseCode, data, responseHeaders,
					responseCode == HttpURLConnection.HTTP_NOT_MODIFIED, System.currentTimeMillis() - start);
		} finally {
			connection.disconnect();
		}
	}

	private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
			throws IOException, AuthFailureError {
		byte[] body = request.getBody();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", request.getBodyContentType());
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
