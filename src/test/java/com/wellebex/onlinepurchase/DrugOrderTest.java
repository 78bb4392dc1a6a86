package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDrugPayActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 68: from a prescription's detail, order its drugs from the hospital, delivered to the
 * account's address with an invoice; the order waits for payment.
 */
public class DrugOrderTest extends PayTestSupport {

    @Test
    public void aPrescriptionsDrugsAreOrderedForDeliveryWithAnInvoice() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("冯三十");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
        intent.putExtra("pscriptId", p.getLongValue("pscriptId"));
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("feeType", 1);
        intent.putExtra("OpmFlag", "Y");
        ArrayList<String> accIds = new ArrayList<>();
        accIds.add(p.getString("accPscriptId"));
        intent.putStringArrayListExtra("accessPrescriptId", accIds);
        Activity detail = open(home, intent);
        waitForText(detail, "阿莫西林胶囊", 5000);
        click(detail, "payBtn");
        Activity list = waitForNext(detail, 5000);
        assertTrue(waitForText(list, "北山路1号", 5000));
        frames();
        click(list, "invIdLL");
        // the invoice screen answers the order list (launched from a copy: launching fills in the component)
        Intent invRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        Activity inv = launch(new Intent(invRequest));
        ((RadioButton) inv.findViewById(id(inv, "noInvidDetailRB"))).setChecked(true);
        ((EditText) inv.findViewById(id(inv, "invidCustomET"))).setText("冯三十");
        click(inv, "invidConfirmTV");
        idle(1000);
        Shadows.shadowOf(list).receiveResult(invRequest, Shadows.shadowOf(inv).getResultCode(), Shadows.shadowOf(inv).getResultIntent());
        idle(300);

        click(list, "settlementBtn");
        assertTrue(waitForNext(list, 5000) instanceof OnlinePurchaseDrugPayActivity);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertTrue(order.getJSONArray("pscriptIds").contains(p.getString("pscriptId")));
        assertEquals("D1", order.getString("deliveryId"));
        assertEquals("40.00", order.getString("totalFee"));
        assertEquals(0, order.getIntValue("isPayOff"));
        JSONObject invoice = server.state().find("invoices", "invId", order.getString("invId"));
        assertEquals("冯三十", invoice.getString("title"));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
