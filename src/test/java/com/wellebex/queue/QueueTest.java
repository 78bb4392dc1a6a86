package com.wellebex.queue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 91: my place in today's queue and setting a queue reminder.
 */
public class QueueTest extends PatientFlowTestCase {

    private JSONObject reg;

    @After
    public void removeRegistration() {
        server.state().table("registrations").remove(reg);
        server.state().table("queue_alerts").clear();
    }

    /** Job 91: today's registration shows its queue (people ahead); a reminder set on it is kept. */
    @Test
    public void queuePlaceAndReminder() {
        // the test's registration for today: number 9 of schedule 5001, whose clinic calls number 1
        reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(server.state().nextId("registrations")));
        reg.put("usId", "1");
        reg.put("patId", 7001);
        reg.put("patName", "张三");
        reg.put("idCardNo", "440106198001010019");
        reg.put("hosId", 1001);
        reg.put("schId", 5001);
        reg.put("docId", 101);
        reg.put("docName", "王明");
        reg.put("deptName", "心内科");
        reg.put("takeIndex", "9");
        reg.put("dayType", 1);
        reg.put("expectStime", "10:00");
        reg.put("expectEtime", "10:30");
        reg.put("expectDate", stubserver.modules.DoctorModule.today());
        reg.put("regStatus", 1);
        reg.put("payStatus", 2);
        reg.put("olPayFlag", 1);
        reg.put("cost", 20.0);
        reg.put("createTime", "2026-01-01 08:00:00");
        server.state().insert("registrations", reg);

        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("patId", 7001L);
        extras.putExtra("patName", "张三");
        extras.putExtra("patIdNum", "440106198001010019");
        extras.putExtra("hosId", 1001L);
        extras.putExtra("hosName", "第一人民医院");
        Activity queue = open(main, QueueActionContants.ACTION_QUEUE_LIST_A1.val(), extras);
        AdapterView<?> list = list(queue, "queueListLv");
        assertTrue(waitUntil(() -> rowOf(list, "王明") >= 0, 5000));
        assertTrue(waitForText(queue, "王明", 5000));

        int pos = rowOf(list, "王明");
        View row = ((ListAdapter) list.getAdapter()).getView(pos, null, list);
        idle(600);
        row.findViewById(queue.getResources().getIdentifier("queueTgbAddRemind", "id", queue.getPackageName())).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(600);
        dialog.findViewById(queue.getResources().getIdentifier("queueTvDialogOk", "id", queue.getPackageName())).performClick();
        assertTrue(waitUntil(() -> server.state().find("queue_alerts", "queueId", "Q" + reg.getString("regId")) != null, 5000));
        assertEquals("9", server.state().find("queue_alerts", "queueId", "Q" + reg.getString("regId")).getString("num"));
    }
}
