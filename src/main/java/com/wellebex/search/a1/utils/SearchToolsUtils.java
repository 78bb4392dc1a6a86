/*
 * Compiles the given regular expression on each call and reports whether the whole input, not just
 * a part of it, matches.
 */
package com.wellebex.search.a1.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页搜索辅助工具类
 */
public class SearchToolsUtils {
	/**
	 * 判断文本是否完全匹配给定的正则表达式
	 */
	public static boolean isHaveDocService(String Input, String MarkStr) {
		Pattern pattern = Pattern.compile(MarkStr);
		Matcher matcher = pattern.matcher(Input);
		return matcher.matches();
	}
}
