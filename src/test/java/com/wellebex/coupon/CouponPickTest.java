package com.wellebex.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 56: a coupon picked on the pay screen is spent on the order and takes its value off.
 */
public class CouponPickTest extends PayTestSupport {

    @Test
    public void aPickedCouponIsSpentOnTheOrder() {
        Activity home = startLoggedIn();
        JSONObject coupon = takenCoupon("购药立减10元", 10, 0);

        long[] pat = newPatient("金二四");
        long costId = newFee(pat, "V24", "检查费", 45, 0);
        Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("patName", "金二四");
        intent.putExtra("phoneNo", "13800000009");
        intent.putExtra("patientCardParcel", card(pat));
        Activity list0 = open(home, intent);
        assertTrue(waitForText(list0, "45.00", 5000));
        click(list0, "selfpayBtn");
        Activity pay = waitForNext(list0, 5000);
        assertTrue(waitForText(pay, "支付宝", 5000));
        chooseChannel(pay, PayChannel.AliPay);
        idle(1000);

        click(pay, "couponBtn");
        Activity picker = waitForNext(pay, 5000);
        idle(1500);
        frames();
        AdapterView<?> list = find(picker.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CouponVoRes && coupon.getString("cpUseId").equals(String.valueOf(((CouponVoRes) item).getCpUseId()))) {
                list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
            }
        }
        // the picker's answer handed back to the pay screen, as the system does
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        while (!CouponActionContants.ACTION_COUPON_LIST_A1.val().equals(request.intent.getAction())) {
            request = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        }
        try {
            java.lang.reflect.Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(pay, request.requestCode, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(500);

        click(pay, "payBtn");
        idle(2000);
        JSONObject payOrder = lastPayOrder();
        assertEquals(2, payOrder.getIntValue("bizType"));
        assertEquals(coupon.getString("cpUseId"), payOrder.getString("cpUseId"));
        assertEquals(0, new java.math.BigDecimal("10").compareTo(payOrder.getBigDecimal("couponCost")));
        assertEquals("Y", coupon.getString("useFlag"));
    }
}
