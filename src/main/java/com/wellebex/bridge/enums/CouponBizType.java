/*
 * Coupon business categories keyed by integer code, with OTHER as the -1 fallback.
 */
package com.wellebex.bridge.enums;

public enum CouponBizType {

    REG(1),//挂号
    GOODS(2),//商品
    SELF_PAY(3),//自助缴费
    RECHARGE(4),//充值
    ONLINE_TREAT(5),//在线诊疗
    OFF_PURCHASE(6),//省外购
    ON_PURCHASE(7),//省内购
    CONS(8),//咨询
    REFERRAL(12),//转诊单
    OTHER(-1);//其他

    private int code;

    CouponBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order. A code with no constant, such as 9, 10 or 11, returns
     * OTHER, so the result is never null.
     */
    public static CouponBizType getCouponBizTypeByCode(int code) {
        for (CouponBizType couponBizType : values()) {
            if (code == couponBizType.code) {
                return couponBizType;
            }
        }

        return OTHER;
    }
}
