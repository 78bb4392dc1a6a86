/*
 * Collects form fields in insertion order. toString renders them as a URL-encoded string, and
 * getMultipartEntity builds an in-memory multipart/form-data body that includes any added files.
 * Text fields with null values are left out of both forms, and each file is read whole into the
 * body.
 */
package com.wellebex.volley;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 普通表单提交的参数：文本参数按URL编码提交，含文件时按multipart/form-data提交
 */
public class RequestParams {

	private static final String CHARSET = "UTF-8";

	/** 文本参数 */
	protected final Map<String, Object> urlParams = new LinkedHashMap<String, Object>();

	/** 文件参数 */
	protected final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	/**
	 * A null key is ignored. A repeated key replaces the earlier value but keeps its first
	 * position, as LinkedHashMap does.
	 */
	public void put(String key, Object value) {
		if (key != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * Files are kept in a separate map, so one key can exist as both a text field and a file
	 * field; remove clears both.
	 */
	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	public Map<String, Object> getUrlParams() {
		return urlParams;
	}

	/**
	 * 含文件参数时为multipart提交
	 */
	public boolean isMultipartEntity() {
		return !fileParams.isEmpty();
	}

	/**
	 * 生成multipart/form-data请求体，内容类型(含boundary)在实体的ContentType中
	 */
	public HttpEntity getMultipartEntity() {
		// The random UUID, with its dashes removed, makes it unlikely that the boundary appears
		// inside a field value or file content.
		String boundary = "----wellebex" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				// Each text part is written as a boundary line, a Content-Disposition line with
				// the field name, a blank line, the String.valueOf text of the value, and then
				// CRLF.
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
				out.write(String.valueOf(entry.getValue()).getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			for (Map.Entry<String, File> entry : fileParams.entrySet()) {
				File file = entry.getValue();
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n").getBytes(CHARSET));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
				// The file is copied in 4096-byte chunks and is closed in finally even if reading
				// fails. The whole body is held in memory.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			// The closing boundary ends with two dashes, marking the end of all parts.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		} catch (IOException e) {
			// IO failures, such as an unreadable file, are rethrown as unchecked exceptions.
			throw new RuntimeException(e);
		}
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}

	/**
	 * URL编码后的文本参数，形如 a=1&amp;b=2 (值为null的参数不提交)
	 */
	@Override
	public String toString() {
		// For example, put("q", "a b") followed by put("n", 1) renders as q=a+b&n=1.
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			// The ampersand is added only between kept pairs, so none is written before the first
			// pair, even when earlier values were null.
			if (result.length() > 0) {
				result.append('&');
			}
			try {
				result.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			} catch (UnsupportedEncodingException e) {
				// This branch runs only if UTF-8 were unsupported, and then the pair is appended
				// unencoded.
				result.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return result.toString();
	}
}
