package com.wellebex.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 36 and 47: a doctor's clinic schedule; choosing a schedule and one of its free numbers
 * opens the registration confirm screen for that number.
 */
public class DoctorScheduleTest extends PatientFlowTestCase {

    /** Jobs 36/47: schedule 5002 of doctor 101 offers its free numbers; the chosen one goes on to confirmation. */
    @Test
    public void pickScheduleAndNumber() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("doctorId", 101L);
        extras.putExtra("regType", 0);
        Activity sch = open(main, DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), extras);
        AdapterView<?> list = list(sch, "doctorLvSch");
        assertTrue(waitUntil(() -> rowOf(list, "\"schId\":5002") >= 0, 8000));
        clickRow(list, rowOf(list, "\"schId\":5002"));

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView numbers = (ListView) dialog.findViewById(sch.getResources().getIdentifier("regLvNoSourceList", "id", sch.getPackageName()));
        assertTrue(waitUntil(() -> numbers.getCount() > 0, 5000));
        String signalId = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(numbers.getItemAtPosition(0))).getString("signalId");
        clickRow(numbers, 0);

        Activity confirm = waitForNext(sch, 5000);
        assertEquals("com.wellebex.register.a1.activity.RegDetailConfirmActivity", confirm.getClass().getName());
        assertEquals(signalId, confirm.getIntent().getStringExtra("signalId"));
        assertEquals(5002L, confirm.getIntent().getLongExtra("schedueId", -1));
    }
}
