package com.wellebex.onlinepurchase;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pay a drug order ordered from a prescription (home menu 处方购药) with a coupon: the fail
 * screen while the order is unpaid; paid again with the coupon, the success screen, the coupon is
 * spent and the order waits for delivery; its detail names the delivery address.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrugOrderPayTest extends PayTestSupport {

    @Test
    public void anUnpaidDrugOrderFailsAndAPaidOneWaitsForDelivery() {
        JSONObject coupon = takenCoupon("购药立减5元", 5, 0);
        long[] pat = newPatient("郑十一");
        JSONObject p = newPrescription(pat, "胃炎", "2099-12-31");
        Activity detail = prescriptionFromMenu(pat, "郑十一", p);
        Activity list = clickTextOpens(detail, detail.getString(R.string.wellebex_prescription_buy_drug_btn));
        assertTrue(shows(list, "北山路1号"));
        assertTrue(texts(list).toString(), waitForText(list, "1张可用", 5000));
        // the coupon row says 优惠券, and its white 1张可用 is readable on the badge (4.5:1 at least)
        assertTrue(findText(list.getWindow().getDecorView(), list.getString(R.string.wellebex_onlinetreat_coupon)) != null);
        android.widget.TextView count = list.findViewById(R.id.couponCountTV);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(count.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) count.getBackground()).getColor()) >= 4.5);
        click(list, "couponBtn");
        Activity picker = waitForNext(list, 5000);
        frames();
        returnResult(list, clickTextOpens(picker, "购药立减5元"));
        tap(list.findViewById(R.id.settlementBtn));
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "建设银行", 5000));
        // the chosen channel's mark (Alipay, the first) stands apart from another channel's
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(mark(pay, PayChannel.AliPay), mark(pay, PayChannel.WeChat)) >= 3);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);

        Activity fail = payOnTheBankPage(pay, false);
        assertTrue(texts(fail).toString(), waitForText(fail, fail.getString(R.string.wellebex_selfpay_pay_fail_reason_info, "0571-88000000"), 5000));
        // the screen says the payment failed
        assertTrue(texts(fail).contains(fail.getString(R.string.wellebex_pay_fail_hint)));
        assertEquals(4, lastPayOrder().getIntValue("bizType"));
        assertEquals(order.getString("orderNo"), lastPayOrder().getString("bizId"));
        assertEquals(0, order.getIntValue("isPayOff"));
        assertEquals(0, order.getIntValue("deliveryStatus"));
        assertEquals(coupon.getString("cpUseId"), lastPayOrder().getString("cpUseId"));
        assertEquals("N", coupon.getString("useFlag"));
        // back to the pay screen to pay again
        clickTextOpens(fail, fail.getString(R.string.wellebex_common_continue_pay));
        assertTrue(fail.isFinishing());

        Activity success = payOnTheBankPage(pay, true);
        assertEquals(coupon.getString("cpUseId"), lastPayOrder().getString("cpUseId"));
        assertEquals(0, new java.math.BigDecimal("35").compareTo(lastPayOrder().getBigDecimal("amount")));
        assertTrue(texts(success).toString(), waitForText(success, "35.00", 5000));
        // the whole 60.00 (drugs 50.00, delivery 10.00) less the insurance's 20.00 and the coupon's 5.00 is the 35.00 paid
        String fees = texts(success).toString();
        assertTrue(fees, fees.contains("总计:¥60.00") && fees.contains("医保:-¥20.00  优惠券:-¥5.00"));
        assertTrue(fees, fees.contains(success.getString(R.string.wellebex_selfpay_success_money_title)));
        assertTrue(fees, texts(success).contains(success.getString(R.string.wellebex_pay_success_hint)));
        assertEquals("Y", coupon.getString("useFlag"));
        assertEquals(1, order.getIntValue("isPayOff"));
        assertEquals(1, order.getIntValue("deliveryStatus"));
        // 查看订单: the order's detail names the address the drugs go to
        Activity orderDetail = clickTextOpens(success, success.getString(R.string.wellebex_onlinepurchase_check_order));
        assertTrue(texts(orderDetail).toString(), shows(orderDetail, "北山路1号"));
    }
}
