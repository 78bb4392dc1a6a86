package com.wellebex.register;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: same-day registration: hospital, department, doctor, then the doctor's schedules of today.
 */
public class TodayRegTest extends RegFlowTestCase {

    /** Job 37: from 当日挂号, 王明 of 心内科 offers today only schedule 5001 (5002 is tomorrow's). */
    @Test
    public void todaysSchedulesOfDoctor() {
        startAndLogin();
        // hospital 1001 sets no distance limit: no location check, straight to the campus' departments
        Activity doctors = doctorList("当日挂号", "本部", "内科", "心内科");
        pickRow(doctors, "doctorListLv", "王明");

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegTodayScheduleDialog, 5000));
        Dialog schedules = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) schedules.findViewById(R.id.regLvSchedule);
        // today's schedule, then the row leading to the doctor's whole schedule
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(0, rowOf(lv, "\"schId\":5001"));
        String shown = texts(schedules.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("王明") && shown.contains("上午  专家号"));
    }
}
