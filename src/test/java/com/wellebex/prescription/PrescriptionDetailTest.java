package com.wellebex.prescription;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 65: a prescription's detail offers paying it; an expired one can no longer be paid.
 */
public class PrescriptionDetailTest extends PayTestSupport {

    private Activity detail(long[] pat, JSONObject p) {
        Activity home = startLoggedIn();
        Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
        intent.putExtra("pscriptId", p.getLongValue("pscriptId"));
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("feeType", 1);
        intent.putExtra("OpmFlag", "Y");
        // as the history list opens it: by the hospital's prescription id
        java.util.ArrayList<String> accIds = new java.util.ArrayList<>();
        accIds.add(p.getString("accPscriptId"));
        intent.putStringArrayListExtra("accessPrescriptId", accIds);
        Activity detail = open(home, intent);
        long end = System.currentTimeMillis() + 5000;
        while (view(detail, "payBtnLayout").getVisibility() != android.view.View.VISIBLE && System.currentTimeMillis() < end) {
            idle(100);
        }
        return detail;
    }

    private static android.view.View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void aValidPrescriptionCanBePaid() {
        long[] pat = newPatient("周九");
        JSONObject p = newPrescription(pat, "急性咽炎", "2099-12-31");
        Activity detail = detail(pat, p);
        assertTrue(view(detail, "payBtnLayout").getVisibility() == android.view.View.VISIBLE);
        assertTrue(view(detail, "payBtn").isEnabled());
    }

    @Test
    public void anExpiredPrescriptionCannotBePaid() {
        long[] pat = newPatient("吴十");
        JSONObject p = newPrescription(pat, "过敏性鼻炎", "2020-01-01");
        Activity detail = detail(pat, p);
        assertTrue(view(detail, "payBtnLayout").getVisibility() == android.view.View.VISIBLE);
        assertFalse(view(detail, "payBtn").isEnabled());
    }
}
