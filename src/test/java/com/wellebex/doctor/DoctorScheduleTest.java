package com.wellebex.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.register.RegFlowTestCase;
import com.wellebex.register.a1.activity.RegDetailConfirmActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 36 and 47: booking by hospital, campus, department, doctor and number up to the confirm
 * screen; a consult service picked from the doctor's schedule.
 */
public class DoctorScheduleTest extends RegFlowTestCase {

    /** Job 36: 预约挂号 down to 王明's schedule 5002 and a free number of it, which the confirm screen shows. */
    @Test
    public void pickScheduleAndNumber() {
        startAndLogin();
        Activity doctors = doctorList("预约挂号", "本部", "内科", "心内科");
        // the doctors' filters read 职称 and 全部日期, above the list (their popups drop down below them)
        View level = findText(doctors.getWindow().getDecorView(), app().getString(R.string.wellebex_doctor_med_level_hint));
        assertTrue(texts(doctors).toString(), level != null && texts(doctors).contains(app().getString(R.string.wellebex_doctor_date_all_hint)));
        int[] filter = new int[2], rows = new int[2];
        level.getLocationInWindow(filter);
        list(doctors, "doctorListLv").getLocationInWindow(rows);
        assertTrue(filter[1] + level.getHeight() <= rows[1]);
        Activity confirm = pickNumber(pickRow(doctors, "doctorListLv", "王明"), 5002L);
        assertEquals(RegDetailConfirmActivity.class, confirm.getClass());
        JSONObject slot = server.state().find("slots", "signalId", confirm.getIntent().getStringExtra("signalId"));
        assertEquals(5002L, slot.getLongValue("schId"));
        // the number is only taken once it is confirmed
        assertEquals(0, slot.getIntValue("takenStatus"));
        String shown = texts(confirm).toString();
        assertTrue(shown, shown.contains("王明    主任医师"));
        assertTrue(shown, shown.contains(slot.getString("expectStime")));
    }

    /** Jobs 36 and 47: a department of the booking entry's 科室 tab down to 王明's schedule, whose consult entry opens the doctor's consult service; its first item leads to the consult form. */
    @Test
    public void consultServiceFromSchedule() {
        startAndLogin();
        Activity entry = homeCell("预约挂号");
        // by the entry's 科室 tab: the cloud section 心血管内科 lists its doctors
        click(entry, "pageTab2");
        Activity sch = pickRow(pickRow(entry, "offChildLv", "心血管内科"), "doctorListLv", "王明");
        Activity doctor = clickTextOpens(sch, app().getString(R.string.wellebex_doctor_quick_consul));
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        // the service's items as stubs/server/data/doc_services.json gives them
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DocServiceDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(texts(service.getWindow().getDecorView()).toString(), texts(service.getWindow().getDecorView()).contains("图文咨询"));
        assertTrue(texts(service.getWindow().getDecorView()).contains("¥30.00"));
        tap(service.findViewById(R.id.docUseCardTv));
        Activity form = waitForNext(doctor, 5000);
        assertEquals(OnlinetreatDiseaseDescActivity.class, form.getClass());
        assertEquals(30.0, form.getIntent().getDoubleExtra("consPrice", 0), 0.001);
        assertEquals(101L, form.getIntent().getLongExtra("doctorId", 0));
    }
}
