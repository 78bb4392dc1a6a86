package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseSuccessActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;
import com.wellebex.user.a1.activity.UserOrderCenterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Describe the illness to a chosen doctor and submit the consultation request; a paid
 * service goes on to the payment screen, a free consultation without a doctor to its success
 * screen and, in the order centre, waits for a doctor. (A free service of a doctor opens the chat:
 * ChatTest.)
 */
public class ConsultRequestTest extends ConsultTestCase {

    @Test
    public void submitRequestOpensPayment() {
        Activity desc = describeTo("王明");
        int before = server.state().table("consultations").size();
        submitDescription(desc, "胸闷两天，活动后加重，夜间有时憋醒");
        Activity pay = waitForNext(desc, 5000);
        assertScreen(OnlinetreatPayActivity.class, pay);
        assertEquals(before + 1, server.state().table("consultations").size());
        JSONObject cons = server.state().table("consultations").getJSONObject(before);
        assertEquals(101L, cons.getLongValue("docId"));
        assertEquals(7001L, cons.getLongValue("patId"));
        assertEquals("NEW", cons.getString("consStatus"));
        assertEquals(30.0, cons.getDoubleValue("consPrice"), 0.001);
        // the pay screen asks for the doctor's price
        assertTrue(texts(pay).toString(), waitForText(pay, "30.00", 5000));
    }

    @Test
    public void freeConsultationWithoutADoctorShowsItsSuccessScreen() {
        loggedIn();
        Activity desc = homeMenu("免费问诊");
        assertScreen(OnlinetreatDiseaseDescActivity.class, desc);
        runFor(1500);
        assertTrue(texts(desc).toString(), texts(desc).contains("张三"));
        int before = server.state().table("consultations").size();
        submitDescription(desc, "最近总是失眠，夜里醒好几次");
        Activity success = waitForNext(desc, 5000);
        assertScreen(OnlinetreatDiseaseSuccessActivity.class, success);
        assertTrue(texts(success).toString(), texts(success).size() > 1);
        JSONObject cons = server.state().table("consultations").getJSONObject(before);
        assertEquals(null, cons.get("docId"));
        assertEquals("最近总是失眠，夜里醒好几次", cons.getString("patWords"));
        // 查看订单: nothing is owed; its row in the order centre waits for a doctor, not for payment, and opens the consultation
        clickText(success, "查看订单");
        Activity orders = waitForNext(success, 3000);
        assertScreen(UserOrderCenterActivity.class, orders);
        loaded();
        assertTrue(texts(orders).toString(), waitForText(orders, "最近总是失眠，夜里醒好几次", 5000));
        View row = listRow(findText(orders.getWindow().getDecorView(), "最近总是失眠，夜里醒好几次"));
        assertTrue(texts(row).toString(), texts(row).contains(string("wellebex_order_nodoc_hint")) && !texts(row).contains("待支付"));
        assertScreen(OnlineChatRoomActivity.class, clickTextOpens(orders, "最近总是失眠，夜里醒好几次"));
    }

    @Test
    public void tooShortDescriptionIsNotSent() {
        Activity desc = describeTo("王明");
        int before = server.state().table("consultations").size();
        submitDescription(desc, "胸闷");
        idle(1000);
        assertEquals(before, server.state().table("consultations").size());
        assertTrue(!desc.isFinishing());
    }
}
