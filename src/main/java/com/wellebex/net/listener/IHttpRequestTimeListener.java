package com.wellebex.net.listener;

import java.util.List;

/**
 * 带服务器时间的业务层网络请求回调
 *
 * @param <T> 返回数据解析成的类型
 */
public interface IHttpRequestTimeListener<T> {

	/**
	 * 请求成功
	 *
	 * @param data     返回数据为对象时的解析结果
	 * @param dataList 返回数据为数组时的解析结果
	 * @param html     原始返回数据(解析成功后为null)
	 * @param msg      服务器返回的消息
	 * @param nowTime  服务器当前时间
	 */
	public void onSuccess(T data, List<T> dataList, String html, String msg, String nowTime);

	/**
	 * 请求失败
	 *
	 * @param kind   错误码
	 * @param errMsg 错误信息
	 */
	public void onFail(String kind, String errMsg);
}
