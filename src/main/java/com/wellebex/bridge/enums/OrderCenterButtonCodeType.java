package com.wellebex.bridge.enums;

/**
 * Order-center button codes, each paired with a code string. Several codes are camelCase words.
 */
public enum OrderCenterButtonCodeType {

    TOPAY("toPay"),
    //支付
    BACKNUM("backNum"),
    //退号
    HOSCOMMENT("hosComment"),
    //医院评价
    DOCCOMMENT("docComment"),
    //医生评价
    DELORDER("delOrder"),
    //删除订单
    GODOCTOR("toDoctor"),
    CANCLENOTIFY("cancelNotify"),
    //取消预约
    CANCLEAGENT("cancelNotify");
    //取消预约

    public String code;

    OrderCenterButtonCodeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
