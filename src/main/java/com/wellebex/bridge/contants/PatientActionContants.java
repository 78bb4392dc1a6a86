/*
 * Lists the patient module's jump actions. They cover the patient list, add, relations and
 * details; phone change and real-name authentication; card add, detail, selection, help and
 * records with area choice and success; report form and success; and disease search. The
 * constructor builds each action string once when the enum loads, joining the package name,
 * "patient", "a" plus the version, and the class name. val() reads it. All eighteen constants pass
 * version 1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum PatientActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 就诊人列表
    ACTION_PATIENT_LIST_A1(1, "PatientListActivity"),
    // 添加就诊人
    ACTION_PATIENT_ADD_A1(1, "PatientAddActivity"),
    // 家庭成员
    ACTION_PATIENT_RELATION_A1(1, "PatientRelationListActivity"),
    // 就诊卡户定位地区列表
    ACTION_PATIENT_HOS_LIST_A1(1, "PatientHosListActivity"),
    // 就诊卡添加
    ACTION_PATIENT_CARD_ADD_A1(1, "PatientCardAddActivity"),
    // 实名认证
    ACTION_PATIENT_AUTHENTICATE_A1(1, "PatientAuthenticateActivity"),
    // 就诊人详情
    ACTION_PATIENT_DETAIL_A1(1, "PatientDetailActivity"),
    // 修改手机号
    ACTION_PATIENT_PHONE_MODIFY_A1(1, "PatientPhoneModifyActivity"),
    // 就诊卡详情
    ACTION_PATIENT_CARD_DETAIL(1, "PatientCardDetailActivity"),
    // 患者选择页面
    ACTION_PATIENT_LIST_FOR_SELECT_A1(1, "PatientListForSelectActivity"),
    // 就诊卡列表选择
    ACTION_PATIENT_CARD_LIST_FOR_SEL_A1(1, "PatientCardListForSelectActivity"),
    // 就诊卡帮助说明
    ACTION_PATIENT_CARD_ADD_HELPER_A1(1, "PatientCardAddHelpActivity"),
    // 获取验证码
    ACTION_PATIENT_REPORT_FORM_A1(1,"PatientReportFormActivity"),
    // 提交信息成功
    ACTION_PATIENT_REPORT_SUBMIT_INFO(1,"PatientReportSuccessActivity"),
    // 疾病搜索页面
    ACTION_PATIENT_DISEASE_SEARCH_RESULT(1, "PatientSearchDiseaseActivity"),
    // 卡记录
    ACTION_TRANSACT_A1(1,"PatientCardRecordActivity"),
    // 卡记录区域选择
    ACTION_PATIENT_RECORD_AREA_A1(1,"PatientCardRecordAreaChooseActivity"),
    // 卡记录成功
    ACTION_PATIENT_RECORD_SUCCESS_A1(1,"PatientCardRecordSuccessActivity");

    /**
     * Module segment for every constant here, whatever its constant name says.
     */
    private static final String MODULE_NAME = "patient";
    /**
     * Set once per constant by the constructor and only read after that.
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
    private PatientActionContants(int actionMainVersion, String className) {
        // Constant names do not affect the string. ACTION_TRANSACT_A1 lacks the PATIENT prefix yet
        // yields P.patient.a1.PatientCardRecordActivity for package name P.
        // ACTION_PATIENT_CARD_DETAIL, without a suffix, gives
        // P.patient.a1.PatientCardDetailActivity. Adding a constant needs only a version and the
        // exact class name.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the string built at enum initialization.
        return this.actionName;
    }
}
