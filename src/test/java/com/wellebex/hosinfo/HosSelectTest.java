package com.wellebex.hosinfo;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.HosInfoActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 49: choosing a hospital that offers a business lists only the hospitals offering it.
 */
public class HosSelectTest extends PatientFlowTestCase {

    /** Job 49: for online treatment only the hospital offering it is listed. */
    @Test
    public void hospitalsOfferingTheBusiness() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.OnlineTreatRegister);
        Activity select = open(main, HosInfoActionContants.ACTION_HOS_SELECT_A1.val(), extras);
        assertTrue(waitForText(select, "第一人民医院", 5000));
        assertTrue(!texts(select).contains("儿童医院"));
    }
}
