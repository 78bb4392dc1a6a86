/*
 * Client terminal types with integer codes 1, 2, 3, 8 and 9.
 */
package com.wellebex.bridge.enums;

public enum TerminalTypeEnums {

    ANDROID(1),
    IOS(2),
    PC(3),
    ALIPAY(8),
    WEIXIN(9);

    private int code;

    TerminalTypeEnums(int t) {
        code = t;
    }

    public int getCode() {
        return code;
    }

    /**
     * Switches on the code and falls back to ANDROID for any unlisted value; for example, 8 gives
     * ALIPAY but 4 gives ANDROID. It is an instance method, so it must be called on some constant,
     * even though the result ignores that constant.
     */
    public TerminalTypeEnums getTerminalType(int type) {

        TerminalTypeEnums termType = ANDROID;
        switch (type) {
            case 1:
                termType = ANDROID;
                break;
            case 2:
                termType = IOS;
                break;
            case 3:
                termType = PC;
                break;
            case 8:
                termType = ALIPAY;
                break;
            case 9:
                termType = WEIXIN;
                break;
        }
        return termType;
    }
}
