package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 70: pay a drug order; it waits for delivery once paid.
 */
public class DrugOrderPayTest extends PayTestSupport {

    @Test
    public void aPaidDrugOrderWaitsForDelivery() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("郑十一");
        JSONObject p = newPrescription(pat, "胃炎", "2099-12-31");
        JSONArray ids = new JSONArray();
        ids.add(p.getString("pscriptId"));
        JSONObject order = newDrugOrder(pat, ids, "40.00", false);

        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val());
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("totalFee", 40.0);
        intent.putExtra("selfSumFee", 40.0);
        intent.putExtra("payBizId", order.getLongValue("orderNo"));
        Activity pay = open(home, intent);
        assertTrue(waitForText(pay, "支付宝", 5000));
        click(pay, "payBtn");
        idle(2000);
        JSONObject payOrder = lastPayOrder();
        assertEquals(4, payOrder.getIntValue("bizType"));
        assertEquals(order.getString("orderNo"), payOrder.getString("bizId"));
        assertEquals(0, order.getIntValue("isPayOff"));
        PayModule.markPaid(server.state(), payOrder.getString("orderId"));
        assertEquals(1, order.getIntValue("isPayOff"));
        assertEquals(1, order.getIntValue("deliveryStatus"));
    }
}
