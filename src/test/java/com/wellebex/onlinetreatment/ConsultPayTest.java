package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A paid consultation is paid on the pay screen; the app reports success and goes on to
 * the chat, and the paid order starts the consultation.
 */
public class ConsultPayTest extends ConsultTestCase {

    @Test
    public void payingTheConsultationOpensTheChat() {
        Activity desc = describeTo("王明");
        submitDescription(desc, "头晕一周，早上起床时明显");
        Activity pay = waitForNext(desc, 5000);
        assertScreen(OnlinetreatPayActivity.class, pay);
        List<Object> all = server.state().table("consultations");
        JSONObject cons = (JSONObject) all.get(all.size() - 1);
        assertTrue(waitForText(pay, "支付宝", 5000));
        // the doctor's photo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), pay.findViewById(id(pay, "docHeadIV")).getHeight());
        // a volume key leaves the pay screen open
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(pay.isFinishing());

        // the user pays in Alipay (the test's own answer for the Alipay stand-in)
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        tap(pay.findViewById(id(pay, "payBtn")));
        Activity chat = waitForNext(pay, 5000);
        assertScreen(OnlineChatRoomActivity.class, chat);
        assertEquals(app().getString(R.string.wellebex_onlinetreat_register_success_title_for_pay), ShadowToast.getTextOfLatestToast());

        JSONObject order = server.state().find("pay_orders", "bizId", cons.getString("consId"));
        assertEquals(5, order.getIntValue("bizType"));
        PayModule.markPaid(server.state(), order.getString("orderId"));
        assertEquals("CONSULTING", cons.getString("consStatus"));
    }

    @Test
    public void aConsultationWithoutItsHospitalShowsItsOrder() {
        Activity desc = describeTo("王明");
        // the backend keeps no hospital for the doctor, so the consultation it answers has none
        JSONObject doctor = server.state().find("doctors", "docId", "101");
        Object hosId = doctor.remove("hosId");
        try {
            submitDescription(desc, "咳嗽三天，夜里躺下时加重");
            Activity pay = waitForNext(desc, 5000);
            assertScreen(OnlinetreatPayActivity.class, pay);
            List<Object> all = server.state().table("consultations");
            assertEquals(null, ((JSONObject) all.get(all.size() - 1)).get("hosId"));
            // the pay part shows the order: the doctor and the time left to pay (it stayed blank)
            assertTrue(texts(pay).toString(), waitForText(pay, "王明", 5000));
            assertTrue(texts(pay).toString(), waitForText(pay, "剩余支付时间", 5000));
        } finally {
            doctor.put("hosId", hosId);
        }
    }
}
