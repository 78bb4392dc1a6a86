package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 71: a drug order's detail, as the order center opens it, names its pharmacy.
 */
public class DrugOrderDetailTest extends PayTestSupport {

    @Test
    public void theOrderDetailNamesItsPharmacy() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("施二一");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        JSONArray ids = new JSONArray();
        ids.add(p.getString("pscriptId"));
        JSONObject match = new JSONObject();
        match.put("matchId", "M" + server.state().nextId("drug_matches"));
        match.put("usId", "1");
        match.put("patId", pat[0]);
        match.put("hosId", HOS_ID);
        match.put("dpId", 401);
        match.put("pscriptIds", ids);
        match.put("totalSelfFee", new java.math.BigDecimal("30"));
        match.put("totalHealFee", new java.math.BigDecimal("20"));
        server.state().insert("drug_matches", match);
        JSONObject order = new JSONObject();
        order.put("orderNo", server.state().nextId("drug_orders"));
        order.put("usId", "1");
        order.put("patId", pat[0]);
        order.put("hosId", HOS_ID);
        order.put("dpId", 401);
        order.put("pscriptIds", ids);
        JSONArray matchIds = new JSONArray();
        matchIds.add(match.getString("matchId"));
        order.put("matchIds", matchIds);
        order.put("payMode", 1);
        order.put("deliveryId", "D1");
        order.put("totalFee", "40.00");
        order.put("deliveryFee", "10.00");
        order.put("isPayOff", 1);
        order.put("deliveryStatus", 1);
        order.put("createTime", "2026-12-12 10:00:00");
        server.state().insert("drug_orders", order);

        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val());
        intent.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, order.getLongValue("orderNo"));
        intent.putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
        Activity detail = open(home, intent);
        assertTrue(waitForText(detail, "第一人民医院药房", 5000));
    }
}
