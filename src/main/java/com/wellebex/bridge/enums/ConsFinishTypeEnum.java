/*
 * Three ways a consultation can be finished, each carrying a type string identical to its constant
 * name.
 */
package com.wellebex.bridge.enums;

public enum ConsFinishTypeEnum {
    USER_FINISH("USER_FINISH"),
    USER_CLIENT_FINISH("USER_CLIENT_FINISH"),
    DCT_FINISH("DCT_FINISH");

    private String type;

    ConsFinishTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
