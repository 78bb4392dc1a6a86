/*
 * Wraps the nested orderType enum of order-center order kinds. For every constant, the public
 * status field is set to text identical to the identifier; for example, REG_NOTIFY holds
 * "REG_NOTIFY". As a result, status and name() yield the same string for each kind.
 */
package com.wellebex.bridge.enums;

public class OrderCenterOrderType {
    public enum orderType {

        REG("REG"),
        //挂号

        PAYMENT("PAYMENT"),
        //缴费

        DRUG("DRUG"),

        REVISIT("REVISIT"),
        //复诊预约

        OLT("OLT"),

        PHOTO_TEXT("PHOTO_TEXT"),
        //图文咨询

        TRIAGE_CONSULT("TRIAGE_CONSULT"),
        //分诊咨询

        GREAT_PAT("GREAT_PAT"),//名医

        VIDEO("VIDEO"),
        //视频咨询

        TELEPHONE("TELEPHONE"),
        //语音咨询

        INTERPRET_REPORT("INTERPRET_REPORT"),
        //报告解读

        REVISIT_CARD("REVISIT_CARD"),
        //复诊配药

        PERSONAL_SERVICE("PERSONAL_SERVICE"),
        //个性化服务（包含签约与未签约）

        MEDICINE("MEDICINE"),
        //智能用药咨询

        COMMODITY("COMMODITY"),
        // 易购

        AGENT_REG("AGENT_REG"),
        // 代预约

        REG_NOTIFY("REG_NOTIFY");
        // 挂号提醒


        public String status;

        orderType(String o) {
            this.status = o;
        }
    }
}
