package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDetailActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 75: a paid order of a prescription split in two lists both parts, and one of them opens the
 * order's detail.
 */
public class DismantTest extends PayTestSupport {

    @Test
    public void onePartOfASplitPrescriptionOpensItsOrder() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("卫三二");
        JSONObject first = newPrescription(pat, "支气管炎", "2099-12-31");
        JSONObject second = newPrescription(pat, "支气管炎", "2099-12-31").fluentPut("docName", "王医生").fluentPut("depName", "呼吸内科");
        JSONArray ids = new JSONArray();
        ids.add(first.getString("pscriptId"));
        ids.add(second.getString("pscriptId"));
        JSONObject order = newDrugOrder(pat, ids, "70.00", true);

        // as the chat's prescription card opens it for a paid, split prescription
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DISMANT.val());
        intent.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_NO, order.getLongValue("orderNo"));
        Activity dismant = open(home, intent);
        assertTrue(waitForText(dismant, "王医生", 5000));
        assertTrue(texts(dismant).contains("李医生"));
        ListView list = (ListView) dismant.findViewById(dismant.getResources().getIdentifier("listView", "id", dismant.getPackageName()));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = waitForNext(dismant, 5000);
        assertTrue(detail instanceof OnlinePurchaseDetailActivity);
        assertEquals(order.getLongValue("orderNo"), detail.getIntent().getLongExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, -1));
    }
}
