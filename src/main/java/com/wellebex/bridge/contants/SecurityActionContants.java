/*
 * Builds a dotted action string for each security-module activity when the enum is initialized,
 * and val() returns it unchanged. For package name p, ACTION_SECURITY_USER_AUTH_A1 becomes
 * "p.security.a1.SecurityUserAuthActivity".
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: SecurityActionContants</p>
 * 安全模块Activity的Action
 */
public enum SecurityActionContants {
	
	/**
	 * The three gesture constants differ only in activity name, so they share the prefix
	 * "p.security.a1.".
	 */
	ACTION_SECURITY_GESTURE_MAIN_A1(1, "SecurityGestureMainActivity"),
	
	ACTION_SECURITY_GESTURE_SET_A1(1, "SecurityGestureSetActivity"),
	
	ACTION_SECURITY_GESTURE_VALI_A1(1, "SecurityGestureValiActivity"),
	
	ACTION_SECURITY_USER_AUTH_A1(1, "SecurityUserAuthActivity");
	
	private String actionName;

    private static final String MODULE_NAME = "security";

    private SecurityActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    public String val() {
        return this.actionName;
    }
}
