package com.wellebex.coupon;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My coupons and their rules; a coupon picked on the pay screen comes off the amount due
 * once; the order stays unpaid until the rest is paid.
 */
public class CouponPickTest extends PayTestSupport {

    @Test
    public void aPickedCouponComesOffTheAmountDueOnce() {
        startAndLogin();
        JSONObject coupon = takenCoupon("缴费立减8元", 8, 0);
        // my coupons, from the Me tab, list it; their rules open the page the backend names
        Activity mine = clickTextOpens(main, main.getString(com.wellebex.R.string.wellebex_user_coupon_hint));
        frames();
        assertTrue(texts(mine).toString(), waitForText(mine, "缴费立减8元", 5000));
        // an expired coupon (seeded) is drawn paler, yet reads at least 4.5:1 on the screen
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((android.widget.TextView) findText(mine.getWindow().getDecorView(), "已过期购药券"))
                .getCurrentTextColor(), mine.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 4.5);
        Activity rule = clickTextOpens(mine, mine.getString(com.wellebex.R.string.wellebex_coupon_rule));
        assertEquals(server.state().find("system_params", "paramCode", "COUPON_RULE_URL").getString("paramValue"),
                org.robolectric.Shadows.shadowOf(find(rule.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        // the coupon offers' page is titled as the button that opens it
        String collect = mine.getString(com.wellebex.R.string.wellebex_coupon_collect);
        assertTrue(texts(clickTextOpens(mine, collect)).contains(collect));
        long[] pat = newPatient("金二四");
        long costId = newFee(pat, "V24", "检查费", 14, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "金二四", "C" + pat[1]);
        assertTrue(waitForText(list, "14.00", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "支付宝", 5000));
        chooseChannel(pay, PayChannel.AliPay);

        click(pay, "couponBtn");
        Activity picker = waitForNext(pay, 5000);
        frames();
        assertTrue(texts(picker).toString(), waitForText(picker, "缴费立减8元", 5000));
        clickTextOpens(picker, "缴费立减8元");
        assertTrue(picker.isFinishing());
        returnResult(pay, picker);
        assertTrue(texts(pay).toString(), waitForText(pay, "¥6.00元", 3000));

        click(pay, "payBtn");
        idle(2000);
        // Alipay is not on the device: the order of 6.00 stays unpaid, and so does the fee
        JSONObject order = lastPayOrder();
        assertEquals(0, new java.math.BigDecimal("6").compareTo(order.getBigDecimal("amount")));
        assertEquals(coupon.getString("cpUseId"), order.getString("cpUseId"));
        assertEquals(0, new java.math.BigDecimal("8").compareTo(order.getBigDecimal("couponCost")));
        // a coupon is spent by the order that is paid
        assertEquals("N", coupon.getString("useFlag"));
        assertEquals(0, order.getIntValue("tradeStatus"));
        assertEquals(0, fee(costId).getIntValue("payStatus"));
    }
}
