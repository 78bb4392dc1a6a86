/*
 * Defines visit types with fixed integer codes 1 to 4, read through getCode.
 */
package com.wellebex.onlinetreatment.a1.contants;

/**
 * 就诊类型
 */
public enum OnlinetreatChatVisitType {

    ZhuYuan(1), MenZhen(2), JiZhen(3),LiuGuan(4);

    private int code;

    private OnlinetreatChatVisitType(int code)
    {
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
