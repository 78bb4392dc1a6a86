/*
 * Builds a dotted action string for each revisit-module activity at enum initialization, and val()
 * returns it unchanged. Although the constant names end in V1, version 1 still yields the segment
 * a1, e.g. "p.revisit.a1.RevisitCustomServiceActivity" for package name p.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: RevisitActionContants</p>
 * 复诊记录模块Activity的Action
 */
public enum RevisitActionContants {
	
	/**
	 * 复诊购买套餐成功
	 */
	ACTION_REVISIT_PAY_SUCCESS_V1(1, "RevisitBugCardSuccessActivity"),
	
	/**
	 * 购买复诊卡
	 */
	ACTION_REVISIT_BUYCARD_DETAIL_V1(1, "RevisitBugCardActivity"),
	
	/**
	 * 联系客服
	 */
	ACTION_REVISIT_CUSTOM_SERVICE_V1(1, "RevisitCustomServiceActivity");

	private String actionName;

    private static final String MODULE_NAME = "revisit";

    /**
     * Executed once per constant when the enum class is first initialized.
     */
    private RevisitActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
	
}
