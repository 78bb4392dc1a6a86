package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.wheel.WheelVerticalView;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 34: apply online for a new hospital card, from the bind-card screen's "apply online" entry.
 */
public class PatientCardRecordTest extends PatientFlowTestCase {

    private JSONObject p;

    @After
    public void removeMade() {
        server.state().table("cards").removeAll(rows("cards", "patId", p.get("patId")));
        server.state().table("patients").remove(p);
    }

    /** Job 34: area, address and submit: the hospital issues a card to the patient, shown on the success screen. */
    @Test
    public void applyOnlineForCard() {
        p = PatientTest.seedPatient("郑一", "110101198808080553");
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("hosListRes", PatientTest.hospital(1001L, "第一人民医院"));
        extras.putExtra("patientListRes", JSON.parseObject(p.toJSONString(), PatientRes.class));
        extras.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Other);
        Activity add = open(main, PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val(), extras);
        idle(500);
        click(add, "patTvCardAddBuildOL");
        Activity record = waitForNext(add, 5000);
        assertEquals("PatientCardRecordActivity", record.getClass().getSimpleName());

        // the area picker: the stand-in's first province, city and county
        click(record, "patCsAreaBtn");
        Activity area = waitForNext(record, 5000);
        WheelVerticalView provinces = (WheelVerticalView) view(area, "patWvProvince");
        assertTrue(waitUntil(() -> provinces.getViewAdapter().getItemsCount() > 0, 5000));
        click(area, "patTvAreaConfirm");
        returnResult(record, area);
        assertEquals("浙江省杭州市西湖区", ((TextView) view(record, "patAreaTextView")).getText().toString());

        type(record, "addressEdit", "文三路1号");
        click(record, "submitBtn");
        Activity success = waitForNext(record, 5000);
        List<JSONObject> cards = rows("cards", "patId", p.get("patId"));
        assertEquals(1, cards.size());
        assertEquals("文三路1号", p.getString("addr"));
        assertTrue(waitForText(success, cards.get(0).getString("patCardNo"), 3000));
    }
}
