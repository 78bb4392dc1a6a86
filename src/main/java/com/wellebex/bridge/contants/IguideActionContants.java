/*
 * Defines the guided-triage module's jump actions. Both the entries marked as AI and those marked
 * as traditional are listed. Each constant becomes one fixed action string from the package name,
 * "iguide", "a" plus the version and the class name, readable via val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum IguideActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 智能导诊入口
    ACTION_IGUIDE_IGUIDE_A1(1, "IguideActivity"),
    // 症状自查
    ACTION_IGUIDE_SELFCHECK_A1(1, "IguideSelfCheckActivity"),
    // 推荐科室（人工智能）
    ACTION_IGUIDE_RECOMMEND_A1(1, "IguideRecommendDocActivity"),
    // 自查结果与推荐科室（传统方式）
    ACTION_IGUIDE_CHECKRESULT_A1(1, "IguideCheckResultActivity"),
    // 推荐科室（传统方式）
    ACTION_IGUIDE_DISEASE_A2(1, "IguideDiseaseActivity"),
    // 推荐科室结果（传统方式）
    ACTION_IGUIDE_RECOMMEND_A2(1, "IguideRecommendResultActivity"),
    // 科室详情（传统方式）
    ACTION_IGUIDE_DEP_DETAIL_A2(1, "IguideDepDetailsActivity");

    /**
     * Module segment for every triage action.
     */
    private static final String MODULE_NAME = "iguide";
    /**
     * Set once per constant by the constructor.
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
    private IguideActionContants(int actionMainVersion, String className) {
        // The version segment comes from the int argument, not from the constant's suffix.
        // ACTION_IGUIDE_DISEASE_A2 passes 1, so for package name P it gives
        // P.iguide.a1.IguideDiseaseActivity; the other _A2 constants do the same.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the string fixed at enum initialization.
        return this.actionName;
    }
}
