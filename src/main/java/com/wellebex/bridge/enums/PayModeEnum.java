/*
 * Payment and pickup modes exposed as the public int payMode, from 0 to 2.
 */
package com.wellebex.bridge.enums;

public enum PayModeEnum {
    //在线配送
    PAY_ONLINE_DELIVERY(0),
    //在线自取
    PAY_ONLINE_SELFTAKE(1),
    //医院自取
    PAY_INSTORE(2);

    public int payMode;

    PayModeEnum(int m) {
        this.payMode = m;
    }
}
