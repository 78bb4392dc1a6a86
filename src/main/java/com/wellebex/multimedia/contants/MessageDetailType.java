package com.wellebex.multimedia.contants;

/**
 * 消息类型详细分类
 */
public enum MessageDetailType {
    //文字消息
    TEXT,
    //图片消息
    PIC,
    //音频消息
    AUDIO,
    //提示消息
    TIP,
    //定位消息
    LOCATION,
    //时长消息
    DURATION,
    //预约消息
    SCHEDULE,
    //拒绝消息
    VIDEO_REFUSE,
    //取消消息
    VIDEO_CANCEL,
    //超时消息
    VIDEO_OVER_TIME,


    //患者资料卡
    PATIENT_INFO,
    //处方单
    PRESRIPTION,
    //处方样板单
    PRESRIPTION_DEMO,
    //会诊处方
    CONS_PRESRIPTION,
    //完善患者资料
    CONSUMMATEPAT,
    //会诊任务完成通知
    CONSUMMATEPATSUCCESS,
    //检查单
    CHECK,
    //化验单
    INSPECTION,
    //诊疗报告单
    DOCUMENT,
    //患者宣教
    PATEDUCATION,
    //时间单独消息
    TIME,
    //系统提示消息
    SYSTEM,
    //聊天记录
    CHATRECORD,
    //会诊意见确认单
    CONSOPINION,
    //会诊报告
    CONSREPORT,
    //处方图
    PRESCRIPTION_PIC,
    //医嘱消息
    DRUG_ORDER,
    //复诊消息
    REVISIT_CARD,
    //药品消息
    GOODS_ORDER,
    //预问诊消息
    TRIAGE,
    //复诊提醒
    REVISITREMIND,
    //问卷调查
    QUESTIONNAIRE,
    //医生圈的话题
    SUBJECT,
    //医生圈的文章
    ARTICLE,
    //未知消息
    UNKNOWN,
    //不需要显示的消息
    NONE,//问答记录
    /**
     * Callers that match on the enum name need updating if a constant is renamed or removed.
     */
    QUESTION_AIM,

}
