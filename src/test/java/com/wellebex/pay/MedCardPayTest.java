package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 55: paying with the hospital card hands the order to the hospital; until the hospital
 * confirms it the order and the fee stay unpaid, and the pay screen hears the outcome.
 */
public class MedCardPayTest extends PayTestSupport {

    @Test
    public void aCardPaymentWaitsForTheHospital() {
        JSONObject channel = new JSONObject();
        channel.put("channel", 14);
        channel.put("title", "院内卡");
        server.state().insert("pay_channels", channel);
        try {
            Activity home = startLoggedIn();
            long[] pat = newPatient("许十九");
            long costId = newFee(pat, "V19", "治疗费", 66, 0);
            Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
            intent.putExtra("patId", pat[0]);
            intent.putExtra("patName", "许十九");
            intent.putExtra("phoneNo", "13800000009");
            intent.putExtra("patientCardParcel", card(pat));
            Activity list = open(home, intent);
            assertTrue(waitForText(list, "66.00", 5000));
            click(list, "selfpayBtn");
            Activity pay = waitForNext(list, 5000);
            assertTrue(waitForText(pay, "院内卡", 5000));
            chooseChannel(pay, PayChannel.Medcard);
            click(pay, "payBtn");
            Activity card = waitForNext(pay, 5000);
            assertTrue(waitForText(card, "66.00", 5000));
            click(card, "medCardPayBtn");
            idle(2000);
            JSONObject order = lastPayOrder();
            assertEquals(14, order.getIntValue("channel"));
            assertEquals(String.valueOf(pat[1]), order.getString("pcId"));
            assertEquals(0, order.getIntValue("tradeStatus"));
            assertEquals(0, fee(costId).getIntValue("payStatus"));
            assertTrue(card.isFinishing());
            boolean synced = false;
            for (Object call : server.state().table("calls")) {
                JSONObject c = (JSONObject) call;
                synced |= "60082".equals(c.getString("module")) && "102".equals(c.getString("sub"))
                        && order.getString("orderId").equals(c.getJSONObject("body").getString("orderId"));
            }
            assertTrue(synced);
        } finally {
            server.state().table("pay_channels").remove(channel);
        }
    }
}
