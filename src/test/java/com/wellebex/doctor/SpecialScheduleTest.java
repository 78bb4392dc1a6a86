package com.wellebex.doctor;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 48: the triage desk's specialist schedules of a department.
 */
public class SpecialScheduleTest extends PatientFlowTestCase {

    /** Job 48: the cardiology specialists are listed with their schedules; others are not. */
    @Test
    public void specialistsOfDepartment() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("depId", 3001L);
        extras.putExtra("regType", 0);
        Activity list = open(main, DoctorActionContants.ACTION_DOCTOR_SPECIAL_SCH_A1.val(), extras);
        assertTrue(waitForText(list, "王明", 5000));
        assertTrue(!texts(list).contains("陈强"));
    }
}
