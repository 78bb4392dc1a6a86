/*
 * Enum that pairs each conversation kind with two strings. classType equals the constant's own
 * name in every entry, while consType is empty for most entries.
 */
package com.wellebex.multimedia.contants;

public enum MessageClassType {

    //在线提问
    OLT("OLT", "OLT"),
    //普通会话
    NML("NML", ""),
    //我的患者
    MYP("MYP", ""),
    //预问诊
    TRIAGE("TRIAGE", "TRIAGE_CONSULT"),
    //重症留观
    GREAT("GREAT", "GREAT_PAT"),
    //用药提醒通知
    MEDICINE("MEDICINE", "MEDICINE"),
    //我的医生
    MYDOC("MYDOC", ""),
    //系统通知
    SYS("SYS", ""),
    //聊天室
    CHA("CHA",""),
    //群聊
    DOC_GROUP("DOC_GROUP", ""),

    //转诊咨询
    REFERRAL("REFERRAL", "COOPERATION"),
    //会诊
    CONS("CONS", ""),
    //会诊动态
    CONS_DYNAMIC("CONS_DYNAMIC", "COOPERATION"),
    //我的患者分组变更
    MYP_NOTIFY("MYP_NOTIFY", ""),
    //在线开方
    PRESCRIPTION("PRESCRIPTION", ""),

    //添加好友
    ADDFRIEND("ADDFRIEND", "")


    ;

    MessageClassType(String classType, String consType) {
        this.classType = classType;
        this.consType = consType;
    }

    private String classType;
    /**
     * consType does not identify a constant by itself: REFERRAL and CONS_DYNAMIC both hold
     * "COOPERATION", and many entries share the empty string. Both fields are set only in the
     * constructor.
     */
    private String consType;

    public String getClassType() {
        return classType;
    }

    public String getConsType() {
        return consType;
    }

}
