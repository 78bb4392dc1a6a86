package com.wellebex.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.onlinetreatment.ConsultTestCase;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPatInfoActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a consultation chat the user's text goes out through the messaging service to the
 * doctor with the consultation's keys, and a doctor's custom message (a revisit reminder card) is
 * parsed and shown in the chat; the patient's information card opens the patient's name, age, sex
 * and the words and photo the user gave when asking.
 */
public class ImMessagingTest extends ConsultTestCase {

    @Test
    public void textGoesOutAndCustomCardComesIn() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "rash.jpg");
        // 李芳's picture-and-text consultation is free: the chat opens at once
        Activity desc = describeTo("李芳");
        // a photo of the rash: the grid's add cell opens the picker (through its middle screen)
        tap(((ViewGroup) desc.findViewById(id(desc, "disImageGrid"))).getChildAt(0));
        Activity middle = launch(new Intent(Shadows.shadowOf(app()).getNextStartedActivity()));
        Activity picker = waitForNext(middle, 3000);
        GridView photos = (GridView) picker.findViewById(id(picker, "gridView"));
        assertTrue(waitUntil(() -> photos.getChildCount() == 1, 3000));
        tap(photos.getChildAt(0).findViewById(id(picker, "tv_select_v")));
        tap(picker.findViewById(id(picker, "okButton")));
        returnResult(desc, middle);
        int before = server.state().table("consultations").size();
        submitDescription(desc, "皮肤起红疹两天，有点痒");
        assertTrue(waitUntil(() -> server.state().table("consultations").size() > before, 8000));
        JSONObject cons = server.state().table("consultations").getJSONObject(before);
        assertEquals(1, cons.getJSONArray("uploadPics").size());
        Map<String, Object> ext = messageKeys(cons.getString("consId"));
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1980;
        // the patient's information card (event 401) comes into the consultation's conversation from
        // outside the app as it starts (no code of the app sends it): the test sends it through the
        // messaging service (the NIM stand-in) from the doctor's side, before the chat loads its history
        NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":401,\"data\":"
                + "{\"userTitle\":\"患者信息\",\"patName\":\"张三\",\"patAge\":\"" + age + "岁\",\"patSex\":\"男\"}}", ext);
        Activity chat = waitForNext(desc, 8000);
        idle(2000);

        type(chat.findViewById(id(chat, "chatInputEdit")), "红疹在手臂内侧");
        runFor(200);
        tap(chat.findViewById(id(chat, "chatSendBtn")));
        idle(500);
        List<IMMessage> sent = NimStandIn.get().sent("d102");
        IMMessage last = sent.get(sent.size() - 1);
        assertEquals("红疹在手臂内侧", last.getContent());
        assertEquals(cons.getString("consId"), String.valueOf(last.getRemoteExtension().get("orderId")));
        // and shown in the chat
        assertTrue(texts(chat).toString(), waitForText(chat, "红疹在手臂内侧", 3000));

        // the doctor sends a revisit reminder card through the messaging service (the NIM stand-in)
        NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":20001,\"data\":"
                + "{\"remindId\":77,\"docId\":102,\"patName\":\"张三\",\"msg\":\"一周后复诊\"}}", ext);
        // the card is drawn with its title (the patient's name is on the patient's card too)
        assertTrue(texts(chat).toString(), waitForText(chat, chat.getString(com.wellebex.R.string.wellebex_online_revisit_remind_title), 5000));
        // its words, as the patient's card's, read on the card's bubble (they were 4.4:1 on a peach and a green placeholder)
        for (String word : Arrays.asList(chat.getString(com.wellebex.R.string.wellebex_online_revisit_remind_title), "患者信息")) {
            android.widget.TextView text = (android.widget.TextView) findText(chat.getWindow().getDecorView(), word);
            View bubble = text;
            while (bubble.getBackground() == null) {
                bubble = (View) bubble.getParent();
            }
            int ground = ((android.graphics.drawable.GradientDrawable) bubble.getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue(word, android.support.v4.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), ground) >= 4.5);
        }
        // the patient's card, tapped, opens the patient's name, age, sex and the words written when asking
        scrollToRow(chat.getWindow().getDecorView(), "患者信息");
        Activity info = clickTextOpens(chat, "患者信息");
        assertScreen(OnlinetreatPatInfoActivity.class, info);
        assertTrue(texts(info).toString(), waitForText(info, "皮肤起红疹两天，有点痒", 5000));
        assertTrue(texts(info).toString(), texts(info).containsAll(Arrays.asList("张三", age + "岁  男")));
        // the name's last two characters sit in the round head, a 48 dp circle, not as two lines across the screen
        View head = info.findViewById(id(info, "patRoundImageHead"));
        assertEquals(Math.round(48 * info.getResources().getDisplayMetrics().density), head.getWidth());
        assertEquals(head.getWidth(), head.getHeight());
        assertTrue(shown(info.findViewById(id(info, "picIg"))));
        assertTrue(texts(info).toString(), texts(info).contains("病情图片"));
        JSONObject asked = lastCall("90040", "130").getJSONObject("body");
        assertEquals(cons.getString("consId"), asked.getString("orderId"));
        assertEquals("7001", asked.getString("patId"));

        // a triage card recommending a doctor: the messaging service keeps a message as its
        // attachment's JSON and reads it back through the app's parser, the doctor list included
        IMMessage triage = NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":6006,\"data\":"
                + "{\"title\":\"为您推荐\",\"triageId\":5,\"docs\":[{\"docId\":102,\"name\":\"李芳\"}]}}", ext);
        IMMessage kept = NimStandIn.get().receiveCustom("d102", triage.getAttachment().toJson(false), ext);
        TriageMessageEntity read = (TriageMessageEntity) ((CustomAttachMent<?>) kept.getAttachment()).getCustomMessage();
        assertEquals(1, read.getDocs().size());
        assertEquals("李芳", read.getDocs().get(0).getName());
        assertEquals(Long.valueOf(102), read.getDocs().get(0).getDocId());
    }
}
