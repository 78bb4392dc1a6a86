package com.wellebex.hospitalized;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 93: from the inpatient entry, the chosen patient's stays, newest first.
 */
public class HospitalizedListTest extends PayTestSupport {

    private void newStay(long[] pat, String zyNo, String inDate, String dept) {
        JSONObject s = new JSONObject();
        s.put("zyNo", zyNo);
        s.put("patId", pat[0]);
        s.put("pcId", pat[1]);
        s.put("hosId", HOS_ID);
        s.put("deptName", dept);
        s.put("inHosDate", inDate);
        s.put("zyStatus", "在院");
        s.put("isSupportRecharge", "Y");
        s.put("cates", new com.alibaba.fastjson.JSONArray());
        server.state().insert("stays", s);
    }

    @Test
    public void theStaysAreListedNewestFirst() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("冯十四");
        // within the list's default range, the last week
        newStay(pat, "A" + pat[0], java.time.LocalDate.now().minusDays(3).toString(), "骨科");
        newStay(pat, "B" + pat[0], java.time.LocalDate.now().minusDays(1).toString(), "心内科");
        Activity entry = open(home, new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_ENTRY_A1.val()));
        // the patient picker's answer: the patient and the card chosen
        PatientRes patient = new PatientRes();
        patient.setPatId(pat[0]);
        patient.setPatName("冯十四");
        ((IPatientSelectListener) entry).onSearch(patient, card(pat));
        Activity list = waitForNext(entry, 5000);
        idle(1500);
        frames();
        int rows = 0;
        String first = null;
        for (Object item : listItems(list)) {
            if (item instanceof HospitalizedListItemRes) {
                rows++;
                first = first == null ? ((HospitalizedListItemRes) item).getDeptName() : first;
            }
        }
        assertEquals(2, rows);
        assertEquals("心内科", first);
    }
}
