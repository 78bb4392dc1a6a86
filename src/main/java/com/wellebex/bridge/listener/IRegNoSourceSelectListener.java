package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;

/**
 * @Description 普通挂号选择时间的监听
 * 
 */
public interface IRegNoSourceSelectListener {

	/**
	 * 点击底部的item
	 * @param docRes 选中医生
	 */
	void OnItemClick(DocNoSourceRes docRes);
}
