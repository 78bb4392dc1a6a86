package com.wellebex.net.listener;

import java.util.List;

/**
 * 业务层网络请求回调
 *
 * @param <T> 返回数据解析成的类型
 */
public interface IHttpRequestListener<T> {

	/**
	 * 请求成功
	 *
	 * @param data     返回数据为对象时的解析结果
	 * @param dataList 返回数据为数组时的解析结果
	 * @param html     原始返回数据(解析成功后为null)
	 */
	public void onSuccess(T data, List<T> dataList, String html);

	/**
	 * 请求失败
	 *
	 * @param kind   错误码
	 * @param errMsg 错误信息
	 */
	public void onFail(String kind, String errMsg);
}
