package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 54: after a web payment the app polls the order's status; paid, the pay screen closes on the
 * result.
 */
public class PayStatusPollingTest extends PayTestSupport {

    @Test
    public void aPaidWebPaymentIsFoundByPolling() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("曹二三");
        long costId = newFee(pat, "V23", "检验费", 88, 0);
        Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("patName", "曹二三");
        intent.putExtra("phoneNo", "13800000009");
        intent.putExtra("patientCardParcel", card(pat));
        Activity list = open(home, intent);
        assertTrue(waitForText(list, "88.00", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "建设银行", 5000));
        chooseChannel(pay, PayChannel.ConstructionBankPayWap);
        click(pay, "payBtn");
        idle(2000);
        JSONObject order = lastPayOrder();
        assertEquals(48, order.getIntValue("channel"));
        // the bank's page took the payment (the test's own call), then returns to its finish page
        PayModule.markPaid(server.state(), order.getString("orderId"));
        Activity page = waitForNext(pay, 5000);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.alipay.com/");
        // the status is asked 3 s later
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        idle(2000);
        assertEquals(2, fee(costId).getIntValue("payStatus"));
        assertTrue(page.toString(), page.isFinishing());
        assertTrue(pay.isFinishing());
    }
}
