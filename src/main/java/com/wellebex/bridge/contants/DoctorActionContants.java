/*
 * Lists the doctor module's jump actions. The constructor composes each constant's action string
 * once from the package name, "doctor", the version and the target class. The string stays fixed
 * afterwards and is read through val(). All six constants pass version 1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum DoctorActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 医生详情
    ACTION_DOCTOR_DETAIL_A1(1, "DoctorDetailActivity"),
    // 医生介绍
    ACTION_DOCTOR_INTRO_A1(1, "DoctorIntroActivity"),
    // 门诊排班
    ACTION_DOCTOR_CLINIC_SCH_A1(1, "DoctorClinicSchActivity"),
    // 文章列表
    ACTION_DOCTOR_ARTICLELIST_A1(1,"DocArticleListActivity"),
    // 通知列表
    ACTION_DOCTOR_NOTICELIST_A1(1,"DocNoticeListActivity"),
    // 专家号排班
    ACTION_DOCTOR_SPECIAL_SCH_A1(1,"DoctorSpecialScheduleListActivity");

    /**
     * Module segment shared by all six doctor actions.
     */
    private static final String MODULE_NAME = "doctor";
    /**
     * Written once by the constructor, then only read.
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
    private DoctorActionContants(int actionMainVersion, String className) {
        // Dotted join with "a" before the version. For package name P,
        // ACTION_DOCTOR_SPECIAL_SCH_A1 gives P.doctor.a1.DoctorSpecialScheduleListActivity. The
        // class name is used exactly as passed, so renaming a target class means editing its
        // string here.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the string composed at enum initialization.
        return this.actionName;
    }
}
