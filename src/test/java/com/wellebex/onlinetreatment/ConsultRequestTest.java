package com.wellebex.onlinetreatment;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 78: describe the illness to a chosen doctor and submit the consultation request; a paid
 * service goes on to the payment screen.
 */
public class ConsultRequestTest extends ConsultTestCase {

    @Test
    public void submitRequestOpensPayment() {
        Activity desc = openDescription(1001L, 101L);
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
    }

    @Test
    public void tooShortDescriptionIsNotSent() {
        Activity desc = openDescription(1001L, 101L);
        int before = server.state().table("consultations").size();
        submitDescription(desc, "胸闷");
        idle(1000);
        assertEquals(before, server.state().table("consultations").size());
        assertTrue(!desc.isFinishing());
    }
}
