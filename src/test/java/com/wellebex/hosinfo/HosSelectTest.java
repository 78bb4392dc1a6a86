package com.wellebex.hosinfo;

import android.app.Activity;

import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 49: choosing a hospital that offers a business lists only the hospitals offering it.
 */
public class HosSelectTest extends PatientFlowTestCase {

    /** Job 49: from 报告查询's hospital row, only the hospital offering reports is listed. */
    @Test
    public void hospitalsOfferingTheBusiness() {
        Activity reports = reportSelector();
        click(reports, "patSelectLlHos");
        Activity select = waitForNext(reports, 5000);
        assertTrue(texts(select).toString(), waitForText(select, "第一人民医院", 5000));
        assertTrue(texts(select).toString(), !texts(select).contains("儿童医院"));
    }
}
