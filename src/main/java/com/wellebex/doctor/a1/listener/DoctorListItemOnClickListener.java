package com.wellebex.doctor.a1.listener;

import com.wellebex.netbus.a1.response.doctor.DocListRes;

/**
 * 医生列表点击监听，由承载医生列表的页面实现
 */
public interface DoctorListItemOnClickListener {

	/**
	 * 点击某个医生
	 *
	 * @param doctorData 医生
	 * @param schDates   筛选的排班日期（JSON数组字符串），未筛选时为null
	 * @param hosDistId  院区ID，未选择院区时为null
	 */
	void onItemClick(DocListRes doctorData, String schDates, Long hosDistId);
}
