package com.wellebex.revisit;

import android.app.Activity;

import com.wellebex.register.RegFlowTestCase;
import com.wellebex.revisit.a1.activity.RevisitCustomServiceActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 88: a doctor's exclusive customer-service package, from his home page.
 */
public class CustomServiceTest extends RegFlowTestCase {

    /** Job 88: 王明's 私人医生 service shows its package with its introduction and price. */
    @Test
    public void doctorServicePackage() {
        startAndLogin();
        Activity service = clickTextOpens(doctorHome(), "私人医生");
        assertEquals(RevisitCustomServiceActivity.class, service.getClass());
        assertTrue(waitForText(service, "一对一健康咨询。", 5000));
    }
}
