package com.wellebex.revisit;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 88: a doctor's exclusive customer-service package.
 */
public class CustomServiceTest extends PatientFlowTestCase {

    /** Job 88: the package of the doctor's service entry is shown with its name and introduction. */
    @Test
    public void doctorServicePackage() {
        startAndLogin();
        DocDetailRes doc = new DocDetailRes();
        doc.setDocId(101L);
        doc.setName("王明");
        doc.setHosId(1001L);
        Intent extras = new Intent();
        extras.putExtra("dcbId", "9901");
        extras.putExtra("bizName", "私人医生");
        extras.putExtra("docId", 101L);
        extras.putExtra(DocDetailRes.class.getName(), doc);
        Activity service = open(main, RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), extras);
        assertTrue(waitForText(service, "一对一健康咨询。", 5000));
    }
}
