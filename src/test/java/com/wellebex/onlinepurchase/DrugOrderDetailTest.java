package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A bought prescription's drug order, opened from the prescription history (home menu
 * 处方购药), names its pharmacy, the amount paid with a coupon and the address, and its call button
 * dials the pharmacy's hotline; an order to be fetched at the hospital's outpatient pharmacy shows
 * that pharmacy on the map.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrugOrderDetailTest extends PayTestSupport {

    @Test
    public void theOrderDetailCallsItsPharmacy() {
        long[] pat = newPatient("施二一");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        JSONArray ids = new JSONArray();
        ids.add(p.getString("pscriptId"));
        // drugs 50.00 (insurance 20.00) and delivery 10.00, paid 37.00 with a 3.00 coupon
        JSONObject order = newDrugOrder(pat, ids, "60.00", false);
        String payId = server.state().nextId("pay_orders");
        server.state().insert("pay_orders", new JSONObject().fluentPut("orderId", payId).fluentPut("usId", "1").fluentPut("bizType", 4)
                .fluentPut("bizId", order.getString("orderNo")).fluentPut("amount", new java.math.BigDecimal("37.00")).fluentPut("couponCost", new java.math.BigDecimal("3.00")));
        stubserver.modules.PayModule.markPaid(server.state(), payId);
        JSONObject q = newPrescription(pat, "咽炎", "2099-12-31").fluentPut("docName", "王医生");
        newDrugOrder(pat, new JSONArray().fluentAdd(q.getString("pscriptId")), "50.00", true).fluentPut("payMode", 1).fluentPut("dmsId", 4011).remove("deliveryId");
        startAndLogin();
        Activity unpaid = pickPatient(homeMenu("处方购药"), "施二一", "C" + pat[1]);
        assertTrue(shows(unpaid, unpaid.getString(R.string.wellebex_prescription_history_btn)));
        Activity history = clickTextOpens(unpaid, unpaid.getString(R.string.wellebex_prescription_history_btn));
        assertTrue(shows(history, "李医生"));
        Activity detail = orderOf(history, "李医生");
        assertTrue(shows(detail, "第一人民医院药房"));
        String paid = ((android.widget.TextView) detail.findViewById(R.id.realPayCountTV)).getText().toString();
        assertTrue(paid, paid.endsWith("37.00"));
        assertEquals("-¥3.00", ((android.widget.TextView) detail.findViewById(R.id.couponDLF).findViewById(R.id.rightTV)).getText().toString());
        // the address the drugs go to
        assertTrue(texts(detail).toString(), shows(detail, "北山路1号"));
        // and its status 待发货, readable on its badge
        android.widget.TextView status = detail.findViewById(R.id.orderStatusTV);
        assertEquals("待发货", status.getText().toString());
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(status.getCurrentTextColor(),
                ((android.graphics.drawable.BitmapDrawable) status.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        // the order takes no insurance choice, so none is named
        assertTrue(texts(detail).toString(), !texts(detail).contains(detail.getString(R.string.wellebex_online_un_insured)));
        tap(findText(detail.getWindow().getDecorView(), detail.getString(R.string.wellebex_prescription_consult_drug)));
        Intent dial = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL", dial.getAction());
        assertEquals("tel:" + server.state().find("drug_providers", "dpId", 401).getString("hotline"), dial.getDataString());
        // 查看地图 of the order fetched at the outpatient pharmacy
        detail.finish();
        Activity pickup = orderOf(history, "王医生");
        // its drugs are drawn above the pharmacy's part, which scrolls below them
        assertTrue(texts(pickup).toString(), shows(pickup, "阿莫西林胶囊[0.25g*24粒]"));
        Activity map = clickTextOpens(pickup, "  " + pickup.getString(R.string.wellebex_onlinepurchase_check_map));
        assertTrue(texts(map).toString(), texts(map).containsAll(java.util.Arrays.asList("第一人民医院门诊药房", "门诊楼一楼")));
        // centred on the pharmacy
        LatLng centre = ((MapView) ((ViewGroup) map.findViewById(R.id.hMapContainer)).getChildAt(0)).getMap().getMapStatus().target;
        assertEquals(23.12, centre.latitude, 1e-9);
        assertEquals(113.264, centre.longitude, 1e-9);
    }

    /** The order detail of the doctor's prescription, from its row of the history. */
    private Activity orderOf(Activity history, String docName) {
        ListView list = find(history.getWindow().getDecorView(), ListView.class);
        tap(findText(list.getChildAt(scrollToRow(list, docName) - list.getFirstVisiblePosition()), history.getString(R.string.wellebex_prescription_bug_drug_detail)));
        return waitForNext(history, 5000);
    }
}
