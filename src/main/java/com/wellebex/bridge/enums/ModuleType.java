/*
 * Module kinds, each tied to the string resource used for its label.
 */
package com.wellebex.bridge.enums;

import com.wellebex.R;

public enum ModuleType {
    REG(R.string.wellebex_module_type_common_reg),// 普通挂号
    REG_TODAY(R.string.wellebex_module_type_today_reg),// 当日挂号
    OL_TREAT(R.string.wellebex_module_type_olt),// 在线诊疗
    OL_CONS(R.string.wellebex_module_type_cons),// 在线咨询
    CLINIC_PAY(R.string.wellebex_module_type_selfpay),// 门诊缴费
    QUEUE_UP(R.string.wellebex_module_type_queue),// 候诊排队
    QUERY_SHEET(R.string.wellebex_module_type_report),// 报告查询
    QUERY_PRES(R.string.wellebex_module_type_prescription),// 处方查询
    HOSPITALIZED_PAY(R.string.wellebex_hospitalized_entry),
    /**
     * BIND_CARD stores 0, which Android never uses as a resource id, so callers of getTextResId
     * must handle that value before resolving any text.
     */
    BIND_CARD(0);// 绑卡

    private int textResId;

    private ModuleType(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
