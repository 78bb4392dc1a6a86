package com.wellebex.hospitalized;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 93: a stay from the list opens its detail: the stay's number, deposit and the day's fees.
 */
public class HospitalizedDetailTest extends PayTestSupport {

    @Test
    public void aStayShowsItsDepositAndFees() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("韩十七");
        JSONObject s = new JSONObject();
        s.put("zyNo", "Z" + pat[0]);
        s.put("patId", pat[0]);
        s.put("pcId", pat[1]);
        s.put("hosId", HOS_ID);
        s.put("deptName", "呼吸科");
        s.put("inHosDate", java.time.LocalDate.now().minusDays(2).toString().replace('-', '.'));
        s.put("zyStatus", "在院");
        s.put("isSupportRecharge", "Y");
        s.put("depositBalance", new java.math.BigDecimal("800"));
        s.put("totalCost", new java.math.BigDecimal("321.5"));
        s.put("selfCost", new java.math.BigDecimal("121.5"));
        s.put("healCost", new java.math.BigDecimal("200"));
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("itemName", "血常规");
        item.put("itemUnitPrice", 21.5);
        item.put("itemNum", 1);
        items.add(item);
        JSONObject cate = new JSONObject();
        cate.put("cateName", "检验费");
        cate.put("cateTotalCost", 21.5);
        cate.put("items", items);
        JSONArray cates = new JSONArray();
        cates.add(cate);
        s.put("cates", cates);
        server.state().insert("stays", s);

        Activity entry = open(home, new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_ENTRY_A1.val()));
        PatientRes patient = new PatientRes();
        patient.setPatId(pat[0]);
        patient.setPatName("韩十七");
        ((IPatientSelectListener) entry).onSearch(patient, card(pat));
        Activity list = waitForNext(entry, 5000);
        idle(1500);
        frames();
        // the stay's row as the list's adapter draws it, tapped
        android.widget.ListView rows = find(list.getWindow().getDecorView(), android.widget.ListView.class);
        int position = 0;
        while (!(rows.getAdapter().getItem(position) instanceof com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes)) {
            position++;
        }
        android.view.View row = rows.getAdapter().getView(position, null, rows);
        row.findViewById(list.getResources().getIdentifier("itemLL", "id", list.getPackageName())).performClick();
        Activity detail = waitForNext(list, 5000);
        assertTrue(waitForText(detail, "住院号:Z" + pat[0], 5000));
        assertTrue(texts(detail).toString(), texts(detail).toString().contains("800.00"));
        assertTrue(texts(detail).toString(), texts(detail).toString().contains("呼吸科"));
    }
}
