/*
 * Quick action entries offered on an order, each declared with a Chinese display label.
 */
package com.wellebex.bridge.enums;

public enum OrderQuickEntranceName {

    TOPAY("去支付"),
    BACKNUM("退号"),
    HOSCOMMENT("医院满意度评价"),
    DOCCOMMENT("医生评价"),
    DELORDER("删除订单"), ;

    public String name = name();

    OrderQuickEntranceName(String o) {

    }

    public String getName() {
        return name;
    }

}
