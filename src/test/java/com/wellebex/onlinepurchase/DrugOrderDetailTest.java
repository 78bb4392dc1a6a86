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
        JSONObject order = newDrugOrder(pat, ids, "40.00", true);

        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val());
        intent.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, order.getLongValue("orderNo"));
        intent.putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
        Activity detail = open(home, intent);
        assertTrue(waitForText(detail, "第一人民医院药房", 5000));
    }
}
