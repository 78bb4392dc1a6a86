/*
 * Seeds a revisit reminder in the server's state, opens a photo-text consultation chat with its
 * doctor and delivers the reminder to the chat as a custom message card. The opened reminder
 * screen must show the seeded title and time, and its button must open that doctor's detail
 * screen. The reminder's id, doctor id and title match between the seeded row and the card's data,
 * so the screen can resolve both.
 */
package com.wellebex.onlinetreatment;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRevisitActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A revisit reminder opened from its card in the chat shows its plan, and its button leads on to the
 * doctor.
 */
public class RevisitRemindTest extends ConsultTestCase {

    @Test
    public void reminderShowsThePlanAndLeadsToTheDoctor() {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject remind = new JSONObject(true);
        // The id is taken before the insert so the card sent later can carry the same remindId.
        remind.put("remindId", Long.valueOf(server.state().nextId("revisit_reminds")));
        remind.put("usId", "1");
        remind.put("docId", 101L);
        remind.put("docName", "王明");
        remind.put("patName", "张三");
        remind.put("bizTimeFormat", "2026-12-20 09:00");
        remind.put("remindTitle", "术后两周复查血压");
        // Inserted before the chat opens, so the row exists by the time the card is clicked.
        server.state().insert("revisit_reminds", remind);
        JSONObject cons = consultation("PHOTO_TEXT", 101L);
        loggedIn();
        Activity chat = chatFromMessages(cons, "d101", "王明", "两周后来复查");
        // the title names the doctor and the consultation's type
        assertTrue(texts(chat).toString(), texts(chat).contains("王明·图文咨询"));
        // the doctor sends the reminder's card through the messaging service (the NIM stand-in)
        NimStandIn.get().receiveCustom("d101", "{\"classType\":\"NML\",\"event\":20001,\"data\":{\"remindId\":"
                + remind.getLongValue("remindId") + ",\"docId\":101,\"patName\":\"张三\",\"msg\":\"术后两周复查血压\"}}",
                messageKeys(cons.getString("consId")));
        Activity detail = clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_online_revisit_remind_title));
        assertScreen(OnlineChatRevisitActivity.class, detail);
        assertTrue(waitForText(detail, "术后两周复查血压", 3000));
        java.util.List<String> rows = texts(detail);
        // The time is the text right after its localized title among the screen's texts, and must
        // equal bizTimeFormat exactly as seeded.
        assertEquals(rows.toString(), "2026-12-20 09:00", textAfter(rows, detail.getString(com.wellebex.R.string.wellebex_online_revisit_time_title)));

        Activity doctor = clickTextOpens(detail, detail.getString(com.wellebex.R.string.wellebex_online_revisit_go_doctor));
        assertScreen(DoctorDetailActivity.class, doctor);
        // The -1 default makes a missing doctorId extra fail, not pass.
        assertEquals(101L, doctor.getIntent().getLongExtra("doctorId", -1));
    }
}
