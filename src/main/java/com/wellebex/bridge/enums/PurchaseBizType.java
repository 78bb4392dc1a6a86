/*
 * Purchase business kinds keyed by a bizType code, with OTHER as the -1 fallback.
 */
package com.wellebex.bridge.enums;

public enum PurchaseBizType {

    Prescription(3),
    DRUG(4),
    GOODS(5),
    OTHER(-1);

    int bizType;

    PurchaseBizType(int code) {
        this.bizType = code;
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * A code without a constant, for example 1, returns OTHER, so the result is never null.
     */
    public static PurchaseBizType getPurchaseBizTypeByCode(int bizType) {
        for (PurchaseBizType bizType1 : values()) {
            if (bizType1.bizType == bizType) {
                return bizType1;
            }
        }
        return OTHER;
    }
}
