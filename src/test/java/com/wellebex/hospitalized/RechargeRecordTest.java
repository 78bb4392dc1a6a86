/*
 * Checks two screens reached from a patient's stay list: the discharge settlement bill of a stay,
 * and the deposit recharge history. The stay and its recharges are written straight into the stub
 * server's tables. The history is opened twice from the same list: first with only an unpaid
 * recharge, where the no-data hint must show, then after a paid one is added, where only the paid
 * amount may appear.
 */
package com.wellebex.hospitalized;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the patient's stays, the discharge bill of a stay and the deposit recharge history
 * (the paid recharges only, and a word when there is none).
 */
public class RechargeRecordTest extends PayTestSupport {

    /**
     * Each call inserts one recharge row for the stay numbered "20" + pat[0], the same number the
     * test gives its stay; tradeStatus decides whether the history lists it.
     */
    private void newRecharge(long[] pat, int tradeStatus, String amount) {
        JSONObject rc = new JSONObject();
        rc.put("prrId", server.state().nextId("recharges"));
        rc.put("zyNo", "20" + pat[0]);
        rc.put("patId", pat[0]);
        rc.put("pcId", pat[1]);
        rc.put("hosId", HOS_ID);
        rc.put("rechargeAmount", new java.math.BigDecimal(amount));
        rc.put("rechargeTime", "2026-12-12 10:00:00");
        rc.put("tradeStatus", tradeStatus);
        server.state().insert("recharges", rc);
    }

    @Test
    public void theBillAndThePaidRechargesOfAStay() {
        startAndLogin();
        long[] pat = newPatient("陈十五");
        // a discharged stay, numbered in digits as the bill reads its number
        JSONObject s = newStay(pat, "20" + pat[0], 5, "呼吸科");
        s.put("leaveHosDate", java.time.LocalDate.now().minusDays(1).toString().replace('-', '.'));
        s.put("zyDays", 4);
        s.put("zyStatus", "出院");
        s.put("cyxjStatus", "Y");
        s.put("cyDiagResult", "肺炎");
        // Status 0 is unpaid, so this 900 must never reach the history, as checked at the end.
        newRecharge(pat, 0, "900");

        Activity list = pickPatient(homeMenu("住院服务"), "陈十五", "C" + pat[1]);
        frames();
        assertTrue(texts(list).toString(), waitForText(list, "呼吸科", 5000));
        Activity bill = clickTextOpens(list, list.getString(com.wellebex.R.string.wellebex_hospitalized_settlement_entry));
        assertTrue(texts(bill).toString(), waitForText(bill, "肺炎", 5000));
        assertTrue(texts(bill).toString(), texts(bill).contains("陈十五"));
        assertTrue(texts(bill).toString(), texts(bill).contains("4天"));
        // each value under its label; the sex in words
        List<String> shown = texts(bill);
        // The label is the text just before 男 in the shown list, so it must sit directly above the
        // value.
        assertEquals(bill.getString(com.wellebex.R.string.wellebex_patient_add_sex_title), shown.get(shown.indexOf("男") - 1));
        assertEquals("20" + pat[0], textAfter(shown, bill.getString(com.wellebex.R.string.wellebex_hospitalized_zy_no)));
        // the age from the patient's birthday
        assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(1990, 5, 1), java.time.LocalDate.now()).getYears()),
                textAfter(shown, bill.getString(com.wellebex.R.string.wellebex_patient_detail_age_title)));

        // no paid recharge yet: the history says there is none
        View history = list.findViewById(list.getResources().getIdentifier("wellebex_menu_recharge_history_item", "id", list.getPackageName()));
        // The same menu view is tapped again after the paid recharge is added, so the second
        // history reflects the new row.
        tap(history);
        Activity none = waitForNext(list, 5000);
        frames();
        assertTrue(texts(none).toString(), waitForText(none, none.getString(com.wellebex.R.string.wellebex_common_nodata_hint), 5000));
        // The back button must finish the empty history before a new one is opened from the list.
        tap(none.findViewById(com.wellebex.R.id.backBtn));
        assertTrue(none.isFinishing());
        newRecharge(pat, 2, "300");
        tap(history);
        Activity records = waitForNext(list, 5000);
        frames();
        // Only the status-2 recharge of 300 appears, formatted with two decimals.
        assertTrue(texts(records).toString(), waitForText(records, "300.00", 5000));
        assertFalse(texts(records).toString().contains("900.00"));
        assertTrue(texts(records).contains(records.getString(com.wellebex.R.string.wellebex_hospitalized_recharge_history)));
    }
}
