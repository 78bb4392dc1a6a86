package com.wellebex.prescription.a1.contants;

/**
 * 处方单常量
 */
public class PrescriptionContants {

    /** 处方tab页 */
	public static final String BUNDLE_DATA_PRESCRIPTION_TAB = "prescriptionTab";
	/** 业务类型_线下处方 */
	public static final int BIZ_TYPE_OFFLINE = 1;
	/** 业务类型_线上购药 */
	public static final int BIZ_TYPE_ONLINE = 2;
	
	/** 不显示 */
	public static final int TIME_DISPLAY_INVISIBLE = 1;
	/** 显示 */
	public static final int TIME_DISPLAY_VISIBLE = 0;
}
