package com.wellebex.net.listener;

import com.wellebex.net.param.ResponseEntity;

/**
 * 网络层Response回调
 */
public interface IHttpResponseListener {

	/**
	 * 请求成功(已解析)
	 */
	public void onResSuccess(ResponseEntity response);

	/**
	 * 请求失败(网络错误或服务器返回失败)
	 */
	public void onResFail(ResponseEntity response);
}
