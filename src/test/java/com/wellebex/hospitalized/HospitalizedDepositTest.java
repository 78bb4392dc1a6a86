package com.wellebex.hospitalized;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 94 and 95: pay an inpatient deposit, then see it in the recharge history.
 */
public class HospitalizedDepositTest extends PayTestSupport {

    private JSONObject newStay(long[] pat, String zyNo) {
        JSONObject s = new JSONObject();
        s.put("zyNo", zyNo);
        s.put("patId", pat[0]);
        s.put("pcId", pat[1]);
        s.put("hosId", HOS_ID);
        s.put("deptName", "心内科");
        s.put("inHosDate", "2026-12-01");
        s.put("zyStatus", "在院");
        s.put("cyxjStatus", "N");
        s.put("isSupportRecharge", "Y");
        s.put("depositBalance", new java.math.BigDecimal("100"));
        s.put("cates", new com.alibaba.fastjson.JSONArray());
        server.state().insert("stays", s);
        return s;
    }

    @Test
    public void aPaidDepositIsCreditedToTheStay() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("孙八");
        JSONObject stay = newStay(pat, "Z" + pat[0]);
        Intent intent = new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val());
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("zyNo", stay.getString("zyNo"));
        intent.putExtra("payFee", 500.0);
        Activity pay = open(home, intent);
        assertTrue(waitForText(pay, "支付宝", 5000));
        EditText amount = (EditText) pay.findViewById(pay.getResources().getIdentifier("editText", "id", pay.getPackageName()));
        amount.setText("500");
        click(pay, "payBtn");
        idle(2000);
        // a recharge order of 500 for the stay; Alipay (not on the device) leaves it unpaid
        JSONObject recharge = server.state().find("recharges", "zyNo", stay.getString("zyNo"));
        assertEquals(0, recharge.getIntValue("tradeStatus"));
        JSONObject order = lastPayOrder();
        assertEquals(3, order.getIntValue("bizType"));
        assertEquals(recharge.getString("prrId"), order.getString("bizId"));
        // the payment done (the test's own call): the deposit grows by 500
        PayModule.markPaid(server.state(), order.getString("orderId"));
        assertEquals(2, recharge.getIntValue("tradeStatus"));
        assertEquals(0, new java.math.BigDecimal("600").compareTo(stay.getBigDecimal("depositBalance")));
    }
}
