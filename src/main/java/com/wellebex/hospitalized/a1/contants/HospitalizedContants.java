/*
 * Holds string key constants named for Bundle data (hospitalization number, admission and
 * discharge dates, fb1) and an online recharge cap of 5000.
 */
package com.wellebex.hospitalized.a1.contants;

/**
 * 住院模块一级常量池
 */
public class HospitalizedContants {
	
	public static final String BUNDLE_DATA_HOSPITALIZED_ZYNO = "zyNo";
	
    public static final String BUNDLE_DATA_HOSPITALIZED_INHOS_DATE = "inHosDate";

    public static final String BUNDLE_DATA_HOSPITALIZED_LEAVEHOS_DATE = "leaveHosDate";

    public static final String BUNDLE_DATA_HOSPITALIZED_FB1 = "fb1";
    
	/** 住院线上充值最大金额限制 */
	public static final int HOSPITALIZED_RECHARGE_MAX_LIMIT = 5000;
    
}
