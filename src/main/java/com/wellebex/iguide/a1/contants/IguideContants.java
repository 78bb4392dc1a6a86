/*
 * Holds the page size and the Bundle keys that the iguide screens use to pass symptom, tab, body
 * part, department, sex, district and hospital-list data between them.
 */
package com.wellebex.iguide.a1.contants;

/**
 * BodyClickFragment and BodySelectFragment read the tab position key with a default of -1, meaning
 * no tab was given. NearbyHospitalFragment reads the hospital list key as a parcelable array list.
 */
public class IguideContants {

	public static final int IGUIDE_PAGE_SIZE = 3;

	/**
	 * Bundle数据类型-Bundle数据Key: 症状ID
	 */
	public static final String BUNDLE_DATA_IGUIDE_SYMP_ID = "sympId";
	/**
	 * 跳转tab页顺序选择Key
	 */
	public static final String BUNDLE_DATA_IGUIDE_TAB_POSITION = "iguideTabPosition";
	/**
	 * 跳转症状tab页顺序选择Key
	 */
	public static final String BUNDLE_DATA_IGUIDE_SYMP_TAB_POSITION = "sympTabPosition";
	/**
	 * Bundle数据类型-Bundle数据Key: 智导iss id
	 */
	public static final String BUNDLE_DATA_IGUIDE_ISS_ID = "issId";
	/**
	 * Bundle数据类型-Bundle数据Key: 智导云端推荐科室id
	 */
	public static final String BUNDLE_DATA_IGUIDE_YUN_SECTID = "yunSectId";
	/**
	 * Bundle数据类型-Bundle数据Key: 部位id
	 */
	public static final String BUNDLE_DATA_IGUIDE_BODTPART_ID = "bodyPartId";
	/**
	 * Bundle数据类型-Bundle数据Key: 部位name
	 */
	public static final String BUNDLE_DATA_IGUIDE_BODTPART_NAME = "bodyPartName";
	
	/**
	 * Bundle数据类型-Bundle数据Key: 科室id
	 */
	public static final String BUNDLE_DATA_IGUIDE_SECTID = "sectId";
	/**
	 * Bundle数据类型-Bundle数据Key: 科室name
	 */
	public static final String BUNDLE_DATA_IGUIDE_SECTNAME = "sectName";
	/**
	 * Bundle数据类型-Bundle数据Key: 患者信息性别
	 */
	public static final String BUNDLE_DATA_IGUIDE_SEX = "mSex";
	/**
	 * Bundle数据类型-Bundle数据Key: recommendId
	 */
	public static final String BUNDLE_DATA_IGUIDE_RESULT = "recommendResult";
	/**
	 * Bundle数据类型-Bundle数据Key: 院区ID
	 */
	public static final String BUNDLE_DATA_IGUIDE_DISTRICT_ID = "hosAreaId";
	/**
	 * Bundle数据类型-Bundle数据Key: 推荐的医院列表
	 */
	public static final String BUNDLE_DATA_IGUIDE_HOSPITAL_LIST = "hospitalList";

}
