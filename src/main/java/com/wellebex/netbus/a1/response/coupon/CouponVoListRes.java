/*
 * Wraps one page of coupons with the total count. Here the total is a long, unlike the int totals
 * in the other paged responses, so assigning it to an int needs a cast.
 */
package com.wellebex.netbus.a1.response.coupon;

import java.util.List;

/**
 * 优惠券分页列表
 */
public class CouponVoListRes {
    /**
     * 当前页的优惠券
     */
    private List<CouponVoRes> list;
    /**
     * 总条数
     */
    private long total;

    public List<CouponVoRes> getList() {
        return list;
    }

    public void setList(List<CouponVoRes> list) {
        this.list = list;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
