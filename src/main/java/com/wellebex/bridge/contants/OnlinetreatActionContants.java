/*
 * Lists the online consultation module's jump actions. They cover the doctor list, chat, calls,
 * order confirmation and payment, images, question-and-answer pages, the map, history, revisit,
 * completion and a dismantle screen. Each constant's action string is built once, when the enum
 * initializes, from the package name, the module segment "onlinetreatment", "a" plus the version,
 * and the class name. Callers get it with val(). Two constants are both marked as completing a
 * consultation but name different classes, so they resolve to two distinct strings.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum OnlinetreatActionContants {

    /**
     * 模块跳转Action值定义
     */


    // 医生列表
    ACTION_ONLINETREAT_DOCTORLIST_A1(1, "OnlinetreatDoctorListActivity"),
    // 文字聊天页面
    ACTION_MUTIMEDIA_DOCTORCHAT_A1(1, "OnlineChatRoomActivity"),
    // 语音通话页面
    ACTION_MUTIMEDIA_CALLING_A1(1, "OnlinetreatDoctorCallingActivity"),
    // 图文问诊预约详情确认界面
    ACTION_ONLINETREAT_ORDERCOMFIRM_A1(1, "OnlinetreatRegDetailConfirmActivity"),
    // 图文问诊支付
    ACTION_ONLINETREAT_PAY_A1(1, "OnlinetreatPayActivity"),
    // 查看病历图片
    ACTION_ONLINETREAT_IMAGEZOOM_A1(1, "OnlinetreatChatImageZoomActivity"),
    // 挂号成功
    ACTION_ONLINETREAT_ZEAROPAY_SUCCESS_A1(1, "OnlinetreatRegSuccessActivity"),
    // 图文问诊订单列表
    ACTION_ONLINETREAT_ORDERLIST_A1(1, "OnlinetreatOrderListActivity"),
    // 线上就医入口
    ACTION_ONLINETREAT_TYPE_A1(1, "OnlinetreatTypeActivity"),
    //问诊描述明
    ACTION_ONLINETREAT_DIS_DESC_A1(1,"OnlinetreatDiseaseDescActivity"),
    // 视频图文问诊申请
    ACTION_ONLINETREAT_DIS_SUCCESS_V1(1, "OnlinetreatDiseaseSuccessActivity"),
    // 显示图片
    ACTION_ONLINETREAT_SHOW_IMAGES_A1(1,"OnlinetreatShowImageActivity"),
    // 患者相关
    ACTION_ONLINETREAT_PAT_INFO_A1(1, "OnlinetreatPatInfoActivity"),
    // 热门问答入口
    ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1(1, "OnlinetreatHotquestEnterActivity"),
    // 热门问答列表
    ACTION_ONLINETREAT_QUESTION_ANSWER_LIST_A1(1, "OnlinetreatHotquestListActivity"),
    // 热门答案
    ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1(1, "OnlinetreatQuestionAnswerDetailActivity"),
    //在线问诊地图
    ACTION_ONLINETREAT_MAP_A1(1,"OnlinetreatMapActivity"),
    // 聊天记录
    ACTION_ONLINETREAT_HISTORY_A1(1, "OnlineChatHistoryActivity"),
    // 重复就诊
    ACTION_ONLINETREAT_REVISIT_A1(1,"OnlineChatRevisitActivity"),
    //完成问诊
    ACTION_ONLINETREAT_COMPLETE_QUESTION_A1(1,"OnlinetreatCompleteQuestActivity"),
    // 完成问诊
    ACTION_ONLINETREAT_QUESTION_COMPLETE(1,"OnlinetreatQuestCompleteActivity"),
    /**
     * Last constant; the semicolon ends the constant list, and the fields follow.
     */
    ACTION_ONLINETREAT_DISMANT(1,"OnlinetreatmentDismantActivity");
    /**
     * The module segment is "onlinetreatment", longer than the enum name. Strings below therefore
     * contain .onlinetreatment., and constants named ACTION_MUTIMEDIA_ still use this segment.
     */
    private static final String MODULE_NAME = "onlinetreatment";
    /**
     * Written only by the constructor.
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
    private OnlinetreatActionContants(int actionMainVersion, String className) {
        // For package name P, ACTION_MUTIMEDIA_DOCTORCHAT_A1 becomes
        // P.onlinetreatment.a1.OnlineChatRoomActivity. ACTION_ONLINETREAT_DISMANT gives
        // P.onlinetreatment.a1.OnlinetreatmentDismantActivity. The version segment comes from the
        // int argument, so ACTION_ONLINETREAT_DIS_SUCCESS_V1 also yields a1. All constants pass 1,
        // so every string shares the same prefix up to the class name.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }


    /**
     *
     * @return action值
     */
    public String val() {
        // Returns the precomputed action string.
        return this.actionName;
    }
}
