/*
 * Builds a dotted action string for each report-module activity from the application package name,
 * the segment report, a plus the version, and the activity name, at enum initialization. val()
 * returns that stored string, e.g. "p.report.a1.ReportListActivity" for package name p.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: ReportActionContants</p>
 * 报告单模块Activity的Action
 */
public enum ReportActionContants {

	/**
	 * 报告单模块入口
	 */
	ACTION_REPORT_ENTRY_A1(1, "ReportEntryActivity"),
	
    /**
     * 报告单列表
     */
    ACTION_REPORT_LIST_A1(1, "ReportListActivity"),
    
    /**
     * 报告单详情
     */
    ACTION_REPORT_ITEM_DETAIL_A1(1, "ReportItemDetailActivity"),
    
    /**
     * 报告单图片
     */
    ACTION_REPORT_IMAGE_A1(1, "ReportImageActivity"),
    
    /**
     * 报告单历史就诊
     */
    ACTION_REPORT_HIS_A1(1, "ReportHistoryActivity"),
    
    /**
     * 报告单医院可查类型
     */
    ACTION_REPORT_MEDICAL_TYPE_A1(1, "ReportHosMedicalTypeActivity"),
    /**
	 * 报告单图片未找到
	 */
	ACTION_REPORT_NOT_FOUND_A1(1, "ReportNotFoundActivitty");
    
	private String actionName;

    /**
     * Compile-time constant, so the constructor may legally reference it despite appearing after
     * the constants.
     */
    private static final String MODULE_NAME = "report";

    private ReportActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
