/*
 * Holds the single science-module action, built at enum initialization as "<package
 * name>.science.a1.ScienceEntryActivity" and returned unchanged by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: ScienceActionContants</p>
 * Function: 科普模块ACTION定义
 */
public enum ScienceActionContants {
	ACTION_SCIENCE_ENTRY_A1(1, "ScienceEntryActivity");
	
	private String actionName;

    private static final String MODULE_NAME = "science";

    /**
     * The application package name is read here once, when the enum class is first initialized.
     */
    private ScienceActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
