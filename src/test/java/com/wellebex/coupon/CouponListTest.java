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
        JSONObject batch = new JSONObject();
        batch.put("cpBatchId", server.state().nextId("coupon_batches"));
        batch.put("cpName", "体检满100减20");
        batch.put("deductType", "CASH");
        batch.put("faceAmount", 20);
        batch.put("condAmount", 100);
        batch.put("useEndDtime", "2099-12-31 23:59:59");
        server.state().insert("coupon_batches", batch);
        JSONObject coupon = new JSONObject();
        coupon.put("cpUseId", server.state().nextId("coupons"));
        coupon.put("usId", "1");
        coupon.put("cpBatchId", batch.getString("cpBatchId"));
        coupon.put("takeTime", "2026-12-12 08:00:00");
        coupon.put("useFlag", "N");
        server.state().insert("coupons", coupon);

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
