package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDrugPayActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 68: from a prescription's detail (home menu 处方购药), its drugs are ordered from the hospital
 * for delivery to the account's address: the order list shows the drugs' fee with the delivery fee,
 * the order waits for payment, and the pay screen asks for the whole order.
 */
public class DrugOrderTest extends PayTestSupport {

    @Test
    public void aPrescriptionsDrugsAreOrderedForDelivery() {
        long[] pat = newPatient("冯三十");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        Activity detail = prescriptionFromMenu(pat, "冯三十", p);
        Activity list = clickTextOpens(detail, detail.getString(R.string.wellebex_prescription_buy_drug_btn));
        assertTrue(shows(list, "北山路1号"));
        // drugs 30.00 and delivery 10.00
        assertTrue(((TextView) list.findViewById(R.id.selfCostSumTxt)).getText().toString().endsWith("40.00"));

        tap(list.findViewById(R.id.settlementBtn));
        Activity pay = waitForNext(list, 5000);
        assertTrue(pay instanceof OnlinePurchaseDrugPayActivity);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertTrue(order.getJSONArray("pscriptIds").contains(p.getString("pscriptId")));
        assertEquals("D1", order.getString("deliveryId"));
        assertEquals("40.00", order.getString("totalFee"));
        assertEquals(0, order.getIntValue("isPayOff"));
        assertEquals(40.0, pay.getIntent().getDoubleExtra("selfSumFee", 0), 0.001);

    }
}
