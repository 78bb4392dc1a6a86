package com.wellebex.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: same-day registration: hospital, department, doctor, then the doctor's schedules of today.
 */
public class TodayRegTest extends PatientFlowTestCase {

    /** Job 37: 王明 of 心内科 offers today only schedule 5001 (5002 is tomorrow's). */
    @Test
    public void todaysSchedulesOfDoctor() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("regType", 1);
        Activity entry = open(main, RegisterActionContants.ACTION_REG_ENTRY_A1.val(), extras);
        AdapterView<?> hospitals = list(entry, "hosListLv");
        assertTrue(waitUntil(() -> rowOf(hospitals, "第一人民医院") >= 0, 8000));
        clickRow(hospitals, rowOf(hospitals, "第一人民医院"));
        Activity districts = waitForNext(entry, 5000);
        AdapterView<?> campuses = list(districts, "districtLvList");
        assertTrue(waitUntil(() -> rowOf(campuses, "本部") >= 0, 5000));
        // hospital 1001 sets no distance limit: no location check, straight to the campus' departments
        clickRow(campuses, rowOf(campuses, "本部"));
        Activity offices = waitForNext(districts, 5000);
        AdapterView<?> depts = list(offices, "offChildLv");
        assertTrue(waitUntil(() -> rowOf(depts, "心内科") >= 0, 5000));
        clickRow(depts, rowOf(depts, "心内科"));
        // 心内科 has a ward of its own: the whole department is the entry above its sub-departments
        Activity subs = waitForNext(offices, 5000);
        click(subs, "thirdOfficeTv");
        Activity doctors = waitForNext(subs, 5000);
        AdapterView<?> docs = list(doctors, "doctorListLv");
        assertTrue(waitUntil(() -> rowOf(docs, "王明") >= 0, 5000));
        clickRow(docs, rowOf(docs, "王明"));

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegTodayScheduleDialog, 5000));
        Dialog schedules = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) schedules.findViewById(R.id.regLvSchedule);
        // today's schedule, then the row leading to the doctor's whole schedule
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(0, rowOf(lv, "\"schId\":5001"));
    }
}
