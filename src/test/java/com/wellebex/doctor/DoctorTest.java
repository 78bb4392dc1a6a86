package com.wellebex.doctor;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 46: a doctor's home page, following and unfollowing him.
 */
public class DoctorTest extends PatientFlowTestCase {

    /** Job 46: the home page shows the doctor; following him records it, unfollowing removes it. */
    @Test
    public void followAndUnfollowDoctor() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("doctorId", 101L);
        Activity detail = open(main, DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), extras);
        assertTrue(waitForText(detail, "王明", 5000));
        assertTrue(rows("follows", "usId", "1").isEmpty());

        click(detail, "includeTvAttention");
        assertTrue(waitUntil(() -> !rows("follows", "usId", "1").isEmpty(), 5000));

        click(detail, "includeTvAttention");
        assertTrue(waitUntil(() -> rows("follows", "usId", "1").isEmpty(), 5000));
    }
}
