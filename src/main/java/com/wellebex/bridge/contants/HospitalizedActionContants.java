/*
 * Lists the inpatient-payment module's jump actions, from entry and list through prepayment,
 * payment, result, recharge records and settlement. Each constant's action string is built once
 * when the enum loads, joining the package name, "hospitalized", "a" plus the version, and the
 * target class. Callers use val() to get it. All eight constants pass version 1, so their strings
 * differ only in the class name.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum HospitalizedActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 住院缴费入口
    ACTION_HOSPITALIZED_ENTRY_A1(1, "HospitalizedEntryActivity"),
    // 住院缴费列表
    ACTION_HOSPITALIZED_LIST_A1(1, "HospitalizedListActivity"),
    // 住院缴费详情
    ACTION_HOSPITALIZED_DETAIL_A1(1, "HospitalizedDetailActivity"),
    // 预交款缴费编辑
    ACTION_HOSPITALIZED_PREPAYMENT_A1(1, "HospitalizedPrepaymentActivity"),
    // 住院缴费支付通道
    ACTION_HOSPITALIZED_PAY_A1(1, "HospitalizedPayActivity"),
    // 住院缴费支付结果
    ACTION_HOSPITALIZED_PAY_RESULT_A1(1, "HospitalizedPayResultActivity"),
    // 充值记录
    ACTION_HOSPITALIZED_RECHARGE_LIST_A1(1, "HospitalizedRechargeRecordActivity"),
    // 住院结算清单
    ACTION_HOSPITALIZED_SETTLEMENT_A1(1, "HospitalizedSettlementActivity");

    /**
     * Module segment shared by the eight actions.
     */
    private static final String MODULE_NAME = "hospitalized";
    /**
     * Written only in the constructor, so the value stays fixed once the enum is loaded.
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
    private HospitalizedActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_HOSPITALIZED_RECHARGE_LIST_A1 becomes
        // P.hospitalized.a1.HospitalizedRechargeRecordActivity. The class name comes from the
        // string argument, not from the constant's name.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the action string built at initialization.
        return this.actionName;
    }
}
