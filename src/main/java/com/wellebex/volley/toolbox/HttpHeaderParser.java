/*
 * Reads caching fields and the charset from a response's header map. parseCacheHeaders computes
 * soft and hard expiry times in local milliseconds. It uses Cache-Control when present; otherwise
 * it uses the Expires time relative to the server Date. It copies the body, ETag, dates and
 * headers into a Cache.Entry.
 */
package com.wellebex.volley.toolbox;

import com.wellebex.volley.Cache;
import com.wellebex.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 解析HTTP响应头：缓存信息和字符集
 */
public class HttpHeaderParser {

	/** 响应头未声明字符集时使用的默认字符集 */
	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

	/**
	 * 根据Date、Cache-Control、Expires、ETag、Last-Modified生成缓存项
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;

		long serverDate = 0;
		long lastModified = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		long staleWhileRevalidate = 0;
		boolean hasCacheControl = false;
		boolean mustRevalidate = false;

		String headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			String[] tokens = headerValue.split(",");
			for (String token : tokens) {
				token = token.trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					// no-cache or no-store anywhere in Cache-Control returns null, so no entry is
					// produced.
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						// substring(8) skips "max-age=", and an unparseable number leaves the
						// value at 0.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.startsWith("stale-while-revalidate=")) {
					try {
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					mustRevalidate = true;
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Last-Modified");
		if (headerValue != null) {
			lastModified = parseDateAsEpoch(headerValue);
		}

		String serverEtag = headers.get("ETag");

		if (hasCacheControl) {
			softExpire = now + maxAge * 1000;
			// For example, max-age=60 with stale-while-revalidate=30 gives softTtl of now+60000
			// and ttl of now+90000; adding must-revalidate makes both now+60000.
			finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Uses the span from the server's Date to its Expires, so the device clock only
			// supplies the starting point. For example, an Expires five minutes after Date gives
			// now+300000.
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		// Without Cache-Control and without a usable Date and Expires pair, softTtl and ttl both
		// stay 0.
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softExpire;
		entry.ttl = finalExpire;
		entry.serverDate = serverDate;
		entry.lastModified = lastModified;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * 解析RFC1123格式的时间，失败时返回0
	 */
	public static long parseDateAsEpoch(String dateStr) {
		try {
			// A new formatter is created on each call because SimpleDateFormat instances are not
			// thread-safe.
			SimpleDateFormat format = new SimpleDateFormat(RFC1123_FORMAT, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date = format.parse(dateStr);
			return date.getTime();
		} catch (ParseException e) {
			// parseCacheHeaders also treats 0 as absent, so a malformed date counts as missing.
			return 0;
		}
	}

	/**
	 * 取Content-Type中的charset，未声明时为UTF-8
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers != null ? headers.get("Content-Type") : null;
		if (contentType != null) {
			String[] params = contentType.split(";");
			// Index 0 is the media type and is skipped. For example, text/html; charset="GBK"
			// yields GBK with the quotes removed, and a parameter containing a second "=" is
			// ignored.
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
					return pair[1].trim().replace("\"", "");
				}
			}
		}
		return DEFAULT_CHARSET;
	}
}
