/*
 * Builds a dotted action string for each service-window activity from the application package
 * name, the segment servicewindow, a plus the version, and the activity name. The strings are
 * assembled once at enum initialization and returned by val(), e.g.
 * "p.servicewindow.a1.ServiceWindowDetailActivity" for package name p.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: ServiceWindowActionContants</p>
 * Function: 健康窗口
 */
public enum ServiceWindowActionContants {
	/**
	 * 入口
	 */
	ACTION_SERVICE_WINDOW_ENTRY_A1(1, "ServiceWindowEntryActivity"),
	/**
	 * 详情
	 */
	ACTION_SERVICE_WINDOW_DETAIL_A1(1, "ServiceWindowDetailActivity"),
	/**
	 * 服务窗口关联注册医院页面
	 */
	ACTION_SERVICE_WINDOW_HOSINFO_A1(1, "ServiceWindowHosInfoActivity"),
	
	/**
	 * 服务窗口选择地区列表
	 */
	ACTION_SERVICE_WINDOW_DIST_SELECT_A1(1, "ServiceWindowSelectDistrictActivity"),
	
	/**
	 * 服务窗口医院科室选择
	 */
	ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1(1, "ServiceWindowSelectOfficeActivity"),
	
	/**
	 * 服务窗口使用须知
	 */
	ACTION_SERVICE_WINDOW_USENOTICE_A1(1, "ServiceWindowUseNoticeActivity");
	
	private String actionName;

    /**
     * One lowercase segment with no separator, matching the form used by the other action enums.
     */
    private static final String MODULE_NAME = "servicewindow";

    private ServiceWindowActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
