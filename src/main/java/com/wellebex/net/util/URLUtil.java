/*
 * Tests whether a string looks like a URL, with or without a scheme, using two precompiled
 * patterns on the trimmed input.
 */
package com.wellebex.net.util;

import java.util.regex.Pattern;

/**
 * URL判断工具
 */
public class URLUtil {

	/** 带协议头的地址，如 http://host/path */
	private static final Pattern URL_WITH_PROTOCOL = Pattern.compile(
			"^[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s/?#]+([/?#]\\S*)?$");

	/** 不带协议头的地址，如 www.host.com/path 或 host.com:8080 */
	private static final Pattern URL_WITHOUT_PROTOCOL = Pattern.compile(
			"^([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(:\\d+)?([/?#]\\S*)?$"
					+ "|^(\\d{1,3}\\.){3}\\d{1,3}(:\\d+)?([/?#]\\S*)?$");

	/**
	 * 是否为带协议头的URL
	 */
	public static boolean checkUrl(String url) {
		return url != null && URL_WITH_PROTOCOL.matcher(url.trim()).matches();
	}

	/**
	 * 是否为不带协议头的URL(域名或IP开头)
	 */
	public static boolean isUrlWithOutPro(String url) {
		// Matches a dotted domain that ends in at least two letters, or four dot-separated groups
		// of one to three digits. For example, host.com:8080/x passes and localhost does not.
		return url != null && URL_WITHOUT_PROTOCOL.matcher(url.trim()).matches();
	}
}
