package com.wellebex.multimedia;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.onlinetreatment.ConsultTestCase;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 109: in a consultation chat the user's text goes out through the messaging service to the
 * doctor with the consultation's keys, and a doctor's custom message (a revisit reminder card) is
 * parsed and shown in the chat.
 */
public class ImMessagingTest extends ConsultTestCase {

    @Test
    public void textGoesOutAndCustomCardComesIn() {
        // 李芳's picture-and-text consultation is free: the chat opens at once
        Activity desc = describeTo("李芳");
        submitDescription(desc, "皮肤起红疹两天，有点痒");
        Activity chat = waitForNext(desc, 8000);
        JSONArray all = server.state().table("consultations");
        JSONObject cons = all.getJSONObject(all.size() - 1);
        idle(2000);

        ((EditText) chat.findViewById(id(chat, "chatInputEdit"))).setText("红疹在手臂内侧");
        runFor(200);
        tap(chat.findViewById(id(chat, "chatSendBtn")));
        idle(500);
        List<IMMessage> sent = NimStandIn.get().sent("d102");
        IMMessage last = sent.get(sent.size() - 1);
        assertEquals("红疹在手臂内侧", last.getContent());
        assertEquals(cons.getString("consId"), String.valueOf(last.getRemoteExtension().get("orderId")));

        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("classType", "NML");
        ext.put("orderId", cons.getString("consId"));
        ext.put("patId", "7001");
        ext.put("patName", "张三");
        NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":20001,\"data\":"
                + "{\"remindId\":77,\"docId\":102,\"patName\":\"张三\",\"msg\":\"一周后复诊\"}}", ext);
        // the card is drawn with its title and the patient's name
        assertTrue(texts(chat).toString(), waitForText(chat, chat.getString(com.wellebex.R.string.wellebex_online_revisit_remind_title), 5000));
        assertTrue(texts(chat).toString(), texts(chat).contains("张三"));
    }
}
