package com.wellebex.coupon;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 56: my coupons, from the user center's entry.
 */
public class CouponListTest extends PayTestSupport {

    @Test
    public void aTakenCouponIsAmongMyCoupons() {
        Activity home = startLoggedIn();
        JSONObject coupon = takenCoupon("体检满100减20", 20, 100);

        Activity list = open(home, new Intent(CouponActionContants.ACTION_COUPON_LIST_A1.val()));
        idle(1500);
        frames();
        boolean found = false;
        for (Object item : listItems(list)) {
            found |= item instanceof CouponVoRes && "体检满100减20".equals(((CouponVoRes) item).getCpName());
        }
        assertTrue(found);
    }
}
