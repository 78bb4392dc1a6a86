/*
 * Integer codes for completed user actions tied to coupons, running 11, 21 and on up to 61; there
 * is no lookup from a code back to its constant.
 */
package com.wellebex.bridge.enums;

public enum CouponOpTypeEnums {

    UserSignupComplete(11),
    RegisterComplete(21),
    OnlineDiagPayComplete(31),
    OnlineAdvicePayComplete(41),
    PrescriptionComplete(51),
    SelfPayComplete(61);

    private int code;

    public int getCode() {
        return code;
    }

    CouponOpTypeEnums(int code) {
        this.code = code;
    }
}
