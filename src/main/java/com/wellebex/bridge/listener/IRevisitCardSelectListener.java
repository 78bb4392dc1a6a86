/*
 * Callback that receives the revisit card chosen by the user.
 */
package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

public interface IRevisitCardSelectListener {

	/**
	 * 选择复诊卡操作，需要这么做的原因是为了兼容预约取号无法选择复诊卡的情况
	 * @param revisitCard 复诊卡信息
	 */
	public void onRevisitCardSelected(RevisitCardRes revisitCard);
}
