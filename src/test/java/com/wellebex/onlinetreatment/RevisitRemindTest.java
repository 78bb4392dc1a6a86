package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRevisitActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 85: a revisit reminder opened from the chat shows its plan, and its button leads on to the
 * doctor.
 */
public class RevisitRemindTest extends ConsultTestCase {

    @Test
    public void reminderShowsThePlanAndLeadsToTheDoctor() {
        JSONObject remind = new JSONObject(true);
        remind.put("remindId", Long.valueOf(server.state().nextId("revisit_reminds")));
        remind.put("usId", "1");
        remind.put("docId", 101L);
        remind.put("docName", "王明");
        remind.put("patName", "张三");
        remind.put("bizTimeFormat", "2026-12-20 09:00");
        remind.put("remindTitle", "术后两周复查血压");
        server.state().insert("revisit_reminds", remind);
        loggedIn();
        // as the chat's revisit-reminder card opens it
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_REVISIT_A1.val()).setPackage(app().getPackageName());
        intent.putExtra("remindId", remind.getLongValue("remindId"));
        Activity detail = launch(intent);
        assertScreen(OnlineChatRevisitActivity.class, detail);
        assertTrue(waitForText(detail, "术后两周复查血压", 3000));
        assertTrue(texts(detail).contains("2026-12-20 09:00"));

        Activity doctor = clickOpens(detail, "revisitBT");
        assertScreen(DoctorDetailActivity.class, doctor);
        assertEquals(101L, doctor.getIntent().getLongExtra("doctorId", -1));
    }
}
