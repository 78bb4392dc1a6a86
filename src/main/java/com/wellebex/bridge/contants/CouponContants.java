/*
 * Holds shared coupon keys and codes: bundle key names, the integer page types for the coupon web
 * page, and deduction type labels.
 */
package com.wellebex.bridge.contants;

/**
 * 优惠券常量定义
 * 
 * 
 */
public class CouponContants {
    /**
     * Bundle key under which a pay business id is stored and read.
     */
    public static final String BUNDLE_DATA_PAY_BIZ_ID = "payBizId";
    public static final String BUNDLE_DATA_PAY_BIZ_TYPE = "payBizType";
    /**
     * Bundle key whose value should be one of the COUPON_WEB_TYPE_ ints below.
     */
    public static final String BUNDLE_DATA_COUPON_WEB_TYPE = "couponWebType";

    public static final int COUPON_WEB_TYPE_ACTIVITY = 0;// 优惠券活动页面
    public static final int COUPON_WEB_TYPE_RULE = 1;// 优惠券规则页面

    /**
     * Deduction type labels, compared as exact uppercase strings.
     */
    public static final String DEDUCT_TYPE_DISCOUNT = "DISCOUNT";
    public static final String DEDUCT_TYPE_FULLCASH = "FULLCASH";
    public static final String DEDUCT_TYPE_CASH = "CASH";

}
