/*
 * A plain getter-setter holder. A list of these hangs off each OrderCenterRes through its buttons
 * field.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单上的一个操作按钮：编码和显示名
 */
public class OrderCenterBtnListRes {

    private String code;//按钮编码
    private String name;//按钮名称

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
