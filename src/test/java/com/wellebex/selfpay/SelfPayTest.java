package com.wellebex.selfpay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 50: pay the patient's unpaid clinic fees from the self-pay list.
 */
public class SelfPayTest extends PayTestSupport {

    @Test
    public void unpaidFeesArePaidThroughThePayScreen() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("王五");
        long drug = newFee(pat, "V1", "西药费", 60.25, 60.25);
        long lab = newFee(pat, "V1", "检验费", 80.00, 0);
        Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("patName", "王五");
        intent.putExtra("phoneNo", "13800000001");
        intent.putExtra("patientCardParcel", card(pat));
        Activity list = open(home, intent);
        // the visit's two fees are chosen: 60.25 + 80.00 to pay by the patient
        assertTrue(waitForText(list, "140.25", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "支付宝", 5000));
        click(pay, "payBtn");
        idle(2000);
        // Alipay is not on the device: the order stays unpaid and so do the fees
        JSONObject order = lastPayOrder();
        assertEquals(2, order.getIntValue("bizType"));
        assertEquals(0, order.getIntValue("tradeStatus"));
        assertEquals(0, fee(drug).getIntValue("payStatus"));
        // the payment done (the test's own call) settles both fees
        PayModule.markPaid(server.state(), order.getString("orderId"));
        assertEquals(2, fee(drug).getIntValue("payStatus"));
        assertEquals(2, fee(lab).getIntValue("payStatus"));
    }
}
