package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * @Description 患者选择监听
 */
public interface IPatientSelectListener {

	/**
	 * 查询患者卡号
	 * @param patient
	 * @param card
	 */
	public void onSearch(PatientRes patient, PatientCardRes card);
	
	/**
	 * 获取通知信息
	 * @return 通知信息
	 */
	public String getNoticeInfo();
	
}
