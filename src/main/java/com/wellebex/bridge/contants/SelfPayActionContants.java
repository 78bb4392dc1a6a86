/*
 * Builds a dotted action string for each self-pay activity when the enum is initialized, and val()
 * returns it unchanged. For package name p, ACTION_SELFPAY_A1 becomes
 * "p.selfpay.a1.SelfPayActivity".
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: SelfPayActionContants</p>
 * Function: 医院便民缴费名称动作定义
 */
public enum SelfPayActionContants {
	
	ACTION_SELFPAY_ENTRY_A1(1, "SelfPayEntryActivity"),
	ACTION_SELFPAY_LIST_A1(1, "SelfPayListActivity"),
	ACTION_SELFPAY_ITEM_DETAIL_A1(1, "SelfPayItemDetailActivity"),
	/**
	 * The module segment is fixed per enum, so the HisFee and ChangeTakeMedicinePeople actions
	 * also fall under selfpay, e.g. "p.selfpay.a1.HisFeeListActivity".
	 */
	ACTION_HISFEE_LIST_A1(1,"HisFeeListActivity"),
	ACTION_HISFEE_ITEM_DETAIL_A1(1, "HisFeeItemDetailActivity"),
	ACTION_SELFPAY_A1(1, "SelfPayActivity"),
	ACTION_SELFPAY_RESULT_A1(1, "SelfPayResultActivity"),
	ACTION_SELFPAY_SENDSMS_A1(1, "SelfPaySendSmsActivity"),
	ACTION_CHANGE_TAKE_MEDIC_PEOPLE_A1(1,"ChangeTakeMedicinePeopleActivity");
	
	private String actionName;
	
	private static final String MODULE_NAME = "selfpay";
	
	/**
	 * Joins package name, "selfpay", "a" plus version and activity name with dots, once per
	 * constant at class initialization.
	 */
	private SelfPayActionContants(int version, String activityName){
		actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
		.append(".").append(MODULE_NAME).append(".").append("a").append(version).append(".").append(activityName).toString();
	}
	
	public String val(){
		return this.actionName;
	}
}
