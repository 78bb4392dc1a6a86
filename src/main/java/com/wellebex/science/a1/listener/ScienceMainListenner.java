package com.wellebex.science.a1.listener;

/**
 * 科普主页监听类（掌医 A1）
 *
 */
public interface ScienceMainListenner {

	/**
	 * 主页信息获取成功
	 * @param anglClassName
	 */
	public void noticeMainSuccess(String anglClassName);

	/**
	 * 主页信息获取失败
	 * @param anglClassName
	 */
	public void noticeMainFail(String anglClassName);

	/**
	 * 主页信息为空
	 * @param anglClassName
	 */
	public void noticeMainEmpty(String anglClassName);
}
