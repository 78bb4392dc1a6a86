package com.wellebex.doctor.a1.listener;

/**
 * 医生排班页的回调，由承载排班的页面实现
 */
public interface IDocClinicResponseListener {

	/**
	 * 显示引导层
	 */
	void onShowGuidanceView();
}
