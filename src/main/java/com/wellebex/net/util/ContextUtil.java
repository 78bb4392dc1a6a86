/*
 * Delivers a finished ResponseEntity to a network listener, choosing the success or failure
 * callback by netStatus.
 */
package com.wellebex.net.util;

import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;

/**
 * 回调分发工具
 */
public class ContextUtil {

	/**
	 * 把已有的响应结果交给回调：成功状态回调onResSuccess，其他回调onResFail
	 */
	public static void httpInject(ResponseEntity response, IHttpResponseListener callBack) {
		// A null response or a null listener ends here with no callback at all.
		if (response == null || callBack == null) {
			return;
		}
		if (response.getNetStatus() == ResponseEntity.ResponseStatus.RES_SUCCESS) {
			callBack.onResSuccess(response);
		} else {
			callBack.onResFail(response);
		}
	}
}
