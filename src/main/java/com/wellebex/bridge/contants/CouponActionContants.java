/*
 * Builds the coupon module's jump action strings. There is one constant per target screen, and
 * each string is fixed when the enum class loads. The string joins the application package name,
 * "coupon", "a" plus the version number, and the class name.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 优惠券模块跳转Action定义
 * 
 * 
 */
public enum CouponActionContants {

    /**
     * 优惠券模块跳转Action值定义
     */
    // 优惠券列表
    ACTION_COUPON_LIST_A1(1, "CouponListActivity"),
    // 优惠券规则
    ACTION_COUPON_RULE_A1(1, "CouponRuleActivity");

    /**
     * Second segment of every action string built below.
     */
    private static final String MODULE_NAME = "coupon";
    /**
     * Assigned once in the constructor and never reassigned.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     * 
     * @param actionMainVersion
     *            Action版本
     * @param className
     *            模块名称Activity名
     */
    private CouponActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_COUPON_RULE_A1 becomes P.coupon.a1.CouponRuleActivity. Both
        // constants pass version 1, so both strings share the P.coupon.a1 prefix.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    /**
     * 
     * @return action值
     */
    public String val() {
        // Hands back the precomputed action string.
        return this.actionName;
    }
}
