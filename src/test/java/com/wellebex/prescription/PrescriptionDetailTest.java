package com.wellebex.prescription;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseOrderListActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 65: from the home menu 处方购药, the patient's unpaid prescription opens its detail, and the
 * drugs of an ordinary prescription are bought online (the header names the patient's age); an expired one can no longer be paid.
 */
public class PrescriptionDetailTest extends PayTestSupport {

    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void anOrdinaryPrescriptionsDrugsAreBoughtOnline() {
        long[] pat = newPatient("周九");
        JSONObject p = newPrescription(pat, "急性咽炎", "2099-12-31").fluentPut("isDctPres", 0);
        Activity detail = prescriptionFromMenu(pat, "周九", p);
        // the header's age, from the patient's birth date (newPatient's 1990-05-01)
        assertTrue(texts(detail).toString(), texts(detail).contains((java.time.LocalDate.now().getYear() - 1990) + "岁"));
        assertTrue(view(detail, "bottomBtnOnline").isEnabled());
        Activity order = clickTextOpens(detail, detail.getString(com.wellebex.R.string.wellebex_prescription_online_buy_btn));
        assertTrue(order.toString(), order instanceof OnlinePurchaseOrderListActivity);
        assertFalse(server.state().where("drug_matches", "patId", String.valueOf(pat[0])).isEmpty());
    }

    @Test
    public void anExpiredPrescriptionCannotBePaid() {
        long[] pat = newPatient("吴十");
        Activity detail = prescriptionFromMenu(pat, "吴十", newPrescription(pat, "过敏性鼻炎", "2020-01-01"));
        assertTrue(texts(detail).contains(detail.getString(com.wellebex.R.string.wellebex_prescription_buy_drug_btn)));
        assertFalse(view(detail, "payBtn").isEnabled());
    }
}
