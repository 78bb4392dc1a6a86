package com.wellebex.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.PatientActionContants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 35: report my condition to a doctor (from the doctor's home page entry).
 */
public class PatientReportTest extends PatientFlowTestCase {

    @After
    public void removeReports() {
        server.state().table("doc_relations").removeAll(rows("doc_relations", "docId", "101"));
    }

    /** Job 35: default patient, month and description reach the doctor; an empty description is refused first. */
    @Test
    public void reportConditionToDoctor() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("docId", 101L);
        Activity form = open(main, PatientActionContants.ACTION_PATIENT_REPORT_FORM_A1.val(), extras);
        // the account's default patient is filled in
        assertTrue(waitForText(form, "张三", 5000));

        click(form, "patChooseRecentlyDayLL");
        Dialog months = ShadowDialog.getLatestDialog();
        months.findViewById(R.id.patDialogOK).performClick();
        idle(200);

        click(form, "patientBottomSubmitInfoTV");
        assertEquals(app().getString(R.string.wellebex_patient_input_disease_des), lastToast());
        assertTrue(rows("doc_relations", "docId", "101").isEmpty());

        type(form, "disDecsET", "咳嗽一周,夜间加重");
        click(form, "patientBottomSubmitInfoTV");
        assertTrue(waitUntil(() -> !rows("doc_relations", "docId", "101").isEmpty(), 5000));
        List<JSONObject> reports = rows("doc_relations", "docId", "101");
        assertEquals("咳嗽一周,夜间加重", reports.get(0).getString("conditionDesc"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()),
                reports.get(0).getString("treatmentDate"));
        assertEquals("PatientReportSuccessActivity", waitForNext(form, 5000).getClass().getSimpleName());
    }
}
