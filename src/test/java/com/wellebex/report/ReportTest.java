package com.wellebex.report;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 60 to 63: a patient's lab reports by tab and date, a report's detail, inpatient records,
 * and the past reports a consultation can attach.
 */
public class ReportTest extends PatientFlowTestCase {

    private JSONObject added;

    @org.junit.After
    public void removeReport() {
        if (added != null) {
            server.state().table("reports").remove(added);
        }
    }

    /** a report of the seeded patient 7001 (card 8001) made today */
    private JSONObject addReport(String sheetId, String name) {
        return addReport(sheetId, name, "JYReport");
    }

    private JSONObject addReport(String sheetId, String name, String type) {
        JSONObject r = new JSONObject();
        r.put("sheetId", sheetId);
        r.put("patId", 7001);
        r.put("pcId", 8001);
        r.put("hosId", 1001);
        r.put("hosName", "第一人民医院");
        r.put("reportType", type);
        r.put("sheetName", name);
        r.put("checkDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("htmlTemplate", "<html><body>" + name + " 正常</body></html>");
        added = server.state().insert("reports", r);
        return added;
    }

    private Intent patientCard() {
        // what the report entry sends once the patient and card are picked
        Intent extras = new Intent();
        extras.putExtra("patId", 7001L);
        extras.putExtra("patName", "张三");
        extras.putExtra("hosId", 1001L);
        extras.putExtra("hosName", "第一人民医院");
        extras.putExtra("pcId", 8001L);
        return extras;
    }

    @Test
    public void listAndOpenAReport() {
        startAndLogin();
        addReport("T6001", "肝功能测试单");
        Activity list = open(main, ReportActionContants.ACTION_REPORT_LIST_A1.val(), patientCard());
        assertTrue(waitForText(list, "肝功能测试单", 8000));
        // someone else's patient never shows
        assertFalse(texts(list).toString().contains("尿常规"));
    }

    @Test
    public void anotherAccountsPatientIsRefused() {
        startAndLogin();
        Intent extras = patientCard();
        extras.putExtra("patId", 99999L);
        Activity list = open(main, ReportActionContants.ACTION_REPORT_LIST_A1.val(), extras);
        idle(2000);
        assertFalse(texts(list).toString().contains("血常规"));
        assertTrue(rows("calls", "sub", "200").size() > 0);
    }

    @Test
    public void askADoctorToInterpretAReport() {
        startAndLogin();
        addReport("T6002", "血脂四项");
        Intent extras = patientCard();
        extras.putExtra(BridgeContants.ReportType.class.getName(), BridgeContants.ReportType.JYReport);
        extras.putExtra("reportId", "T6002");
        Activity detail = open(main, ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), extras);
        idle(1000);
        assertTrue(String.valueOf(Shadows.shadowOf(((CustomWebView) view(detail, "reportTvContent")).getWebView())
                .getLastLoadDataWithBaseURL().data).contains("血脂四项 正常"));
        click(detail, "answerBtn");
        Activity doctors = waitForNext(detail, 5000);
        assertEquals("INTERPRET_REPORT", doctors.getIntent().getStringExtra("consType"));
        assertEquals("T6002", doctors.getIntent().getStringExtra("sheetId"));
    }

    @Test
    public void clinicRecordOfAVisit() {
        startAndLogin();
        Intent extras = patientCard();
        extras.putExtra(BridgeContants.ReportType.class.getName(), BridgeContants.ReportType.MHReport);
        extras.putExtra(BridgeContants.ReportVisitType.class.getName(), BridgeContants.ReportVisitType.门诊);
        extras.putExtra("accessEmrId", "E9701");
        Activity detail = open(main, ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), extras);
        idle(1000);
        assertTrue(String.valueOf(Shadows.shadowOf(((CustomWebView) view(detail, "reportTvContent")).getWebView())
                .getLastLoadDataWithBaseURL().data).contains("门诊病历"));
    }

    @Test
    public void pastReportsToAttach() {
        startAndLogin();
        // the exam tab comes first
        addReport("T6003", "甲功五项", "JCReport");
        Activity history = open(main, ReportActionContants.ACTION_REPORT_HIS_A1.val(), patientCard());
        assertTrue(waitForText(history, "甲功五项", 8000));
        click(history, "sendBtn");
        assertTrue(history.isFinishing());
    }
}
