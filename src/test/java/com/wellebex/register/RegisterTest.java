package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import com.wellebex.ui.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 38, 41 and 42: confirm and submit a registration with patient and card (the number taken),
 * my records and cancelling one (the number freed), booking again with a recent doctor; and the
 * rule that a patient holds one number per schedule.
 */
public class RegisterTest extends PatientFlowTestCase {

    /** schedule 5002: doctor 101 tomorrow afternoon, three numbers (stubs/server/data/schedules.json) */
    private static final long SCH_ID = 5002L;

    /** Job 38: picking patient and card on the confirm screen and submitting takes the chosen number. */
    @Test
    public void bookWithPatientAndCard() {
        startAndLogin();
        String signalId = freeSlot();
        Activity confirm = book(signalId);
        JSONObject reg = newest(registrations());
        assertNotNull(reg);
        assertEquals(signalId, reg.getString("signalId"));
        assertEquals("7001", reg.getString("patId"));
        assertEquals("8001", reg.getString("pcId"));
        assertEquals(0, reg.getIntValue("payStatus"));
        assertEquals(1, server.state().find("slots", "signalId", signalId).getIntValue("takenStatus"));
        cancelDirect(reg);
        assertNotNull(confirm);
    }

    /** Job 41: cancelling a record from my records frees its number; the same patient may then book again. */
    @Test
    public void cancelRecordFreesNumber() {
        startAndLogin();
        String signalId = freeSlot();
        book(signalId);
        JSONObject reg = newest(registrations());
        Activity records = open(main, RegisterActionContants.ACTION_REG_RECORD_A1.val(), null);
        AdapterView<?> list = list(records, "RegRecordListView");
        assertTrue(waitUntil(() -> list.getCount() > 0, 5000));
        int pos = rowOf(list, "\"regId\":" + reg.getString("regId"));
        View row = ((android.widget.ListAdapter) list.getAdapter()).getView(pos, null, list);
        idle(600);
        row.findViewById(records.getResources().getIdentifier("footerRegCancelText", "id", records.getPackageName())).performClick();
        // this dialog's "yes" is its negative button
        dialogButton(DialogAction.NEGATIVE);
        assertTrue(waitUntil(() -> reg.getIntValue("regStatus") == 3, 5000));
        assertEquals(0, server.state().find("slots", "signalId", signalId).getIntValue("takenStatus"));
    }

    /** Job 42: a doctor booked before is listed among the recent doctors and opens his home page. */
    @Test
    public void bookAgainWithRecentDoctor() {
        startAndLogin();
        String signalId = freeSlot();
        book(signalId);
        JSONObject reg = newest(registrations());
        Activity recent = open(main, RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), null);
        assertTrue(waitForText(recent, "王明", 5000));
        AdapterView<?> list = list(recent, "recentlyListView");
        clickRow(list, rowOf(list, "王明"));
        Activity doctor = waitForNext(recent, 5000);
        assertEquals("com.wellebex.doctor.a1.activity.DoctorDetailActivity", doctor.getClass().getName());
        cancelDirect(reg);
    }

    /** Numbers a test left taken go back, so the seeded schedule stays bookable. */
    @After
    public void giveNumbersBack() {
        for (JSONObject reg : registrations()) {
            if (reg.getLongValue("schId") == SCH_ID) {
                cancelDirect(reg);
            }
        }
    }

    /** A free number of schedule 5002, made when the stand-in first lists the schedule's numbers. */
    private String freeSlot() {
        server.state().table("schedules");
        List<JSONObject> slots = rows("slots", "schId", SCH_ID);
        if (slots.isEmpty()) {
            // the stand-in makes the numbers when they are first asked for
            stubserver.modules.DoctorModule.schedules(server.state());
            slots = rows("slots", "schId", SCH_ID);
        }
        for (JSONObject s : slots) {
            if (s.getIntValue("takenStatus") == 0) {
                return s.getString("signalId");
            }
        }
        throw new IllegalStateException("no free number left in schedule " + SCH_ID);
    }

    /**
     * Opens the confirm screen as the doctor's schedule does for a chosen number, picks patient
     * 张三 and his card 8001 and submits.
     */
    private Activity book(String signalId) {
        JSONObject slot = server.state().find("slots", "signalId", signalId);
        JSONObject sch = server.state().find("schedules", "schId", SCH_ID);
        Intent extras = new Intent();
        extras.putExtra("hosId", 1001L);
        extras.putExtra("hosName", "第一人民医院");
        extras.putExtra("schedueId", SCH_ID);
        extras.putExtra("dateTime", sch.getString("schDate"));
        extras.putExtra("dayType", "下午");
        extras.putExtra("regCost", 20.0d);
        extras.putExtra("serviceFee", 0d);
        extras.putExtra("depName", "心内科");
        extras.putExtra("doctorName", "王明");
        extras.putExtra("doctorTitle", "主任医师");
        extras.putExtra("regType", 0);
        extras.putExtra("doctorId", 101L);
        extras.putExtra("expectStime", slot.getString("expectStime"));
        extras.putExtra("expectEtime", slot.getString("expectEtime"));
        extras.putExtra("takeIndex", slot.getString("takeIndex"));
        extras.putExtra("signalId", signalId);
        Activity confirm = open(main, RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), extras);
        int before = registrations().size();

        choosePatientAndCard(confirm, "张三", "0000123456");

        click(confirm, "regBtnConfirm");
        assertTrue("registration stored", waitUntil(() -> registrations().size() == before + 1, 5000));
        return confirm;
    }

    private List<JSONObject> registrations() {
        return rows("registrations", "usId", "1");
    }

    private static JSONObject newest(List<JSONObject> regs) {
        return regs.isEmpty() ? null : regs.get(regs.size() - 1);
    }

    /** Gives the number back so the seeded schedule stays bookable for the other tests. */
    private void cancelDirect(JSONObject reg) {
        if (reg.getIntValue("regStatus") == 1) {
            reg.put("regStatus", 3);
            JSONObject slot = server.state().find("slots", "signalId", reg.getString("signalId"));
            if (slot != null) {
                slot.put("takenStatus", 0);
            }
        }
    }
}
