/*
 * Converts a JSON object into RequestParams form parameters, which CloudUtil uses for GET and
 * DELETE requests.
 */
package com.wellebex.net.util;

import com.wellebex.net.param.RequestParams;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 请求参数转换工具
 */
public class RequestParamUtil {

	/**
	 * JSON参数转换为表单参数(值为null的键不提交)
	 */
	public static RequestParams jsonToParams(JSONObject json) {
		if (json == null) {
			return null;
		}
		RequestParams params = new RequestParams();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			// opt returns JSONObject.NULL for a JSON null, so both checks are needed:
			// {"a":null,"b":2} yields only b.
			if (value != null && value != JSONObject.NULL) {
				params.put(key, value);
			}
		}
		return params;
	}
}
