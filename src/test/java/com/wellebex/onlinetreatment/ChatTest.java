package com.wellebex.onlinetreatment;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 80: a free consultation starts at once; the chat room opens and shows what the doctor
 * answers through the messaging service.
 */
public class ChatTest extends ConsultTestCase {

    @Test
    public void freeConsultationOpensTheChatAndShowsTheDoctorsReply() {
        // 李芳's picture-and-text consultation is free
        Activity desc = describeTo("李芳");
        submitDescription(desc, "孩子咳嗽三天，夜里咳得厉害");
        Activity chat = waitForNext(desc, 8000);
        assertScreen(OnlineChatRoomActivity.class, chat);

        JSONArray all = server.state().table("consultations");
        JSONObject cons = all.getJSONObject(all.size() - 1);
        assertEquals("CONSULTING", cons.getString("consStatus"));

        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("classType", "NML");
        ext.put("orderId", cons.getString("consId"));
        ext.put("patId", "7001");
        ext.put("patName", "张三");
        idle(2000);
        NimStandIn.get().receiveText("d102", "请问咳嗽有痰吗？", ext);
        assertTrue(shown(chat, "请问咳嗽有痰吗？", 5000));
    }

    /** Whether the chat draws a message with the text (shown, with a size), waiting up to ms. */
    private boolean shown(Activity chat, String text, long ms) {
        return waitForText(chat, text, ms);
    }
}
