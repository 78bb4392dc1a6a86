/*
 * Builds a dotted action string for each registration-module activity. Each constant's constructor
 * joins the running application's package name, the fixed module segment, the letter a followed by
 * the version, and the activity name, all separated by dots. This happens once, while the enum
 * class is initialized, and val() then only returns the stored result. Every constant here passes
 * version 1, so each string carries the segment a1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: RegisterActionContants</p>
 * 挂号模块Activity的Action
 */
public enum RegisterActionContants {
	/**
     * 约号入口页面
     */
    ACTION_REG_ENTRY_A1(1, "RegEntryActivity"),
    /**
     * 院区选择页面
     */
    ACTION_REG_DISTRICT_A1(1, "RegHosDistrictActivity"),
    /**
     * 科室列表
     */
    ACTION_REG_OFFICE_LIST_A1(1,"RegOfficeListActivity"),	
    /**
     * 科室内医生列表
     */
    ACTION_REG_OFFICE_DOCTOR_LIST_A1(1,"RegOfficeDoctorListActivity"),
	/**
	 * 挂号详情确认
	 */
	ACTION_REG_DETAIL_CONFIRM_A1(1,"RegDetailConfirmActivity"),	
    
    /**
     * 挂号成功页面
     */
    ACTION_REG_SUCCESS_A1(1, "RegSuccessActivity"),
    /**
     * 挂号失败页面
     */
    ACTION_REG_FAIL_A1(1, "RegFailActivity"),
    /**
     * 当天出诊医生出诊页面
     */
    ACTION_REG_TODAY_CONDITION_A1(1, "RegTodayConditionsActivity"),
    /**
     * 挂号记录详情滚动多样条列表界面
     */
    ACTION_REG_RECORD_A1(1, "RegRecordActivity"),
    /**
     * 挂号详情界面
     */
    ACTION_REG_RECORD_DETAIL_A1(1, "RegRecordDetailActivity"),
    /**
     * 预约页
     */
    ACTION_REG_PAY_A1(1, "RegPayActivity"),
    /**
     * 协议
     */
    ACTION_REG_PROTOCOL_A1(1, "RegProtocolActivity"),
	/**
	 * 号源提示
	 */
	ACTION_REG_RES_HINT_A1(1, "RegResourceHintActivity"),
	
	/**
	 * 最近就诊医生列表
	 * */
	ACTION_REG_RECENTLY_DOC_A1(1, "RegRecentlyDoctorListActivity"),
	
	ACTION_REG_OFFICE_SUB_LIST_A1(1, "RegOfficeSubListActivity"),
	
	/*
	 * 挂号代挂首页
	 * */
	ACTION_REG_WITHHOLD_INTRO_A1(1, "RegWithholdIntroActivity"),
	/*
	 * 代挂号设置
	 * */
	ACTION_REG_WITHHOLD_SETTING_A1(1, "RegWithholdSettingActivity"),
	/**
	 * 代约挂号 出诊选择页面
	 */
	ACTION_REG_WITHARO_CHOOSE_A1(1, "RegChooseAroActivity"),
	
	/**
	 * 代约挂号 提交挂号订单申请
	 */
	ACTION_REG_WITHARO_SUBMIT_A1(1, "RegSchAroSumbitActivity"),
	
	/**
	 * 代约挂号 挂号返回成功页
	 */
	ACTION_REG_WITHARO_SUCCESS_A1(1, "RegAroSuccessActivity"),
	
	/**
	 * 代约挂号 对被服务师的查看挂号订单页
	 */
	ACTION_REG_WITHHOLDER_ORDER_STATUS_A1(1, "RegAroOrderDetailActivity"),
	
	/**
	 * 代约挂号  选择支付方式页
	 */
	ACTION_REG_WITHHOLDER_PAY_WAY_A1(1, "RegHoldAutoPayActivity");
	/**
	 * Set once per constant in the constructor and not reassigned in this enum; for an application
	 * package name p, ACTION_REG_PAY_A1 holds "p.register.a1.RegPayActivity".
	 */
	private String actionName;

    /**
     * A compile-time constant, which is why the enum constructor may read it even though it is
     * declared after the constants; Java forbids enum constructors from referencing other static
     * fields.
     */
    private static final String MODULE_NAME = "register";

    /**
     * Runs for each constant during class initialization, so the application lookup through Ioc
     * must already succeed the first time any constant of this enum is touched.
     */
    private RegisterActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
