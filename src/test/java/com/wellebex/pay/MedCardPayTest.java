package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.event.PayResultEvent;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying with the hospital card hands the order to the hospital; until the hospital
 * confirms it the order and the fee stay unpaid, and the pay screen hears the outcome of its trade.
 * The hospital offers the card for clinic fees (pay_channels.json), but no pay screen of this tree
 * shows it: PayFragment keeps the card channel only with a patient card and hasMedCardChannel,
 * and every screen that passes a card (self-pay, registration, deposit, drugs) sets that to false.
 * So the card page is opened from the self-pay screen with the extras PayFragment.startMedCardPay sends.
 */
public class MedCardPayTest extends PayTestSupport {

    /** What the pay screen's factory hears. */
    public static class Listener {
        PayResultEvent event;

        public void onEventMainThread(PayResultEvent event) {
            this.event = event;
        }
    }

    @Test
    public void aCardPaymentWaitsForTheHospital() {
        Activity home = startAndLogin();
        long[] pat = newPatient("许十九");
        long costId = newFee(pat, "V19", "治疗费", 66, 0);
        Activity fees = pickPatient(homeMenu("门诊缴费"), "许十九", "C" + pat[1]);
        assertTrue(waitForText(fees, "66.00", 5000));
        click(fees, "selfpayBtn");
        Activity pay = waitForNext(fees, 5000);
        assertTrue(waitForText(pay, "支付宝", 5000));
        assertNotNull(pay.getWindow().getDecorView().findViewWithTag(PayChannel.AliPay));
        assertNull(pay.getWindow().getDecorView().findViewWithTag(PayChannel.Medcard));
        Intent intent = new Intent(home.getPackageName() + pay.getString(R.string.wellebex_app_recharge_card_pay_action));
        intent.putExtra("payBizType", 2);
        intent.putExtra("resourceType", 1);
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patientId", pat[0]);
        intent.putExtra("patientName", "许十九");
        intent.putExtra("patientCardId", pat[1]);
        intent.putExtra("patientCardName", "就诊卡");
        intent.putExtra("patientCardNum", "C" + pat[1]);
        intent.putExtra("feeList", "[" + costId + "]");
        intent.putExtra("totalFee", 66.0);
        intent.putExtra("payTrade", "trade-19");
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            Activity card = open(pay, intent);
            assertTrue(waitForText(card, "66.00", 5000));
            click(card, "medCardPayBtn");
            idle(2000);
            JSONObject order = lastPayOrder();
            assertEquals(14, order.getIntValue("channel"));
            assertEquals(String.valueOf(pat[1]), order.getString("pcId"));
            assertEquals(0, order.getIntValue("tradeStatus"));
            assertEquals(0, fee(costId).getIntValue("payStatus"));
            assertNotNull(listener.event);
            assertEquals("trade-19", listener.event.getOrderTrade());
            assertFalse(listener.event.isSuccess());
            assertTrue(card.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
