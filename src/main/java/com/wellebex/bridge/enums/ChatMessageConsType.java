/*
 * Lists chat consultation and service types; each constant's name string is identical to its
 * identifier, so getName() returns the same text as name().
 */
package com.wellebex.bridge.enums;

public enum ChatMessageConsType {

    //图文咨询
    PHOTO_TEXT("PHOTO_TEXT"),
    //语音咨询
    TELEPHONE("TELEPHONE"),
    //视频咨询
    VIDEO("VIDEO"),
    //分诊咨询
    TRIAGE_CONSULT("TRIAGE_CONSULT"),
    //会诊
    GREAT_PAT("GREAT_PAT"),
    //挂号
    REG("REG"),
    //缴费
    PAYMENT("PAYMENT"),
    DRUG("DRUG"),
    //复诊配药
    REVISIT_CARD("REVISIT_CARD"),
    //在线开处方
    OLT("OLT"),
    //病理报告解读
    INTERPRET_REPORT("INTERPRET_REPORT"),
    //个性化服务
    PERSONAL_SERVICE("PERSONAL_SERVICE"),
    //复诊
    REVISIT("REVISIT"),
    //用药提醒
    MEDICINE("MEDICINE");

    private String name;

    ChatMessageConsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
