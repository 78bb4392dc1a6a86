package com.wellebex.coupon.a1.listener;

import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * Description: 优惠券操作监听
 */
public interface ICouponOperationListener {
    /**
     * 优惠券选择回调
     * @param couponVoRes 选中的优惠券
     */
    void onCouponSelected(CouponVoRes couponVoRes);

    /**
     * 优惠券取消回调
     */
    void onCouponCancel();

    /**
     * 当前优惠券列表是否支持选择优惠券
     */
    boolean isCouponSelectAble();
}
