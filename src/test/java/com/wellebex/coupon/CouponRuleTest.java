package com.wellebex.coupon;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/**
 * Job 56: from my coupons, the coupon activity page the backend names.
 */
public class CouponRuleTest extends PayTestSupport {

    @Test
    public void theCouponPageOfTheBackendIsShown() {
        Activity home = startLoggedIn();
        String url = server.state().find("system_params", "paramCode", "COUPON_ACTIVITY_URL").getString("paramValue");
        Activity list = open(home, new Intent(CouponActionContants.ACTION_COUPON_LIST_A1.val()));
        idle(1000);
        click(list, "couponCollect");
        Activity rule = waitForNext(list, 5000);
        idle(1500);
        assertEquals(url, Shadows.shadowOf(find(rule.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
