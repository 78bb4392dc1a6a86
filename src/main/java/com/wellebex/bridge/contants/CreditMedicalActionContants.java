/*
 * Defines the credit-medical module's jump actions. Each constant pairs a version with a class
 * name, and the constructor turns the pair into a fixed action string under the "creditmedical"
 * module segment. val() exposes that string.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum CreditMedicalActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 医院列表
    ACTION_CREDITMEDICAL_HOS_LIST_A1(1, "CreditMedicalHosListActivity"),
    // 信用就医
    ACTION_CREDITMEDICAL_Auth_A1(1, "CreditMedicalAuthActivity"),
    // 免密支付
    ACTION_CREDITMEDICAL_AGREE_PAY_A1(1, "CreditMedicalAgreePayActivity");
    /**
     * Module segment for every action string in this enum.
     */
    private static final String MODULE_NAME = "creditmedical";
    /**
     * Filled once per constant during enum initialization.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     *
     * @param actionMainVersion Action版本
     * @param className         模块名称Activity名
     */
    private CreditMedicalActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_CREDITMEDICAL_AGREE_PAY_A1 gives
        // P.creditmedical.a1.CreditMedicalAgreePayActivity. The mixed-case constant
        // ACTION_CREDITMEDICAL_Auth_A1 follows the same pattern.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }


    /**
     * @return action值
     */
    public String val() {
        // Returns the cached action string without rebuilding it.
        return this.actionName;
    }
}
