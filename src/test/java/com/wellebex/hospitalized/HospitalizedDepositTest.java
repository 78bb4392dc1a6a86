package com.wellebex.hospitalized;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.Collections;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An inpatient deposit paid from the stay's detail is credited to the stay, and the deposit
 * screen the result goes back to shows the new balance.
 */
public class HospitalizedDepositTest extends PayTestSupport {

    @Test
    public void aPaidDepositIsCreditedToTheStay() {
        startAndLogin();
        long[] pat = newPatient("孙八");
        JSONObject stay = newStay(pat, "Z" + pat[0], 2, "心内科");
        stay.put("depositBalance", new java.math.BigDecimal("100"));
        Activity list = pickPatient(homeMenu("住院服务"), "孙八", "C" + pat[1]);
        frames();
        assertTrue(texts(list).toString(), waitForText(list, "心内科", 5000));
        Activity detail = clickTextOpens(list, "心内科");
        String toRecharge = detail.getString(com.wellebex.R.string.wellebex_hospitalized_goto_recharge);
        assertTrue(texts(detail).toString(), waitForText(detail, toRecharge, 5000));
        Activity prepayment = clickTextOpens(detail, toRecharge);
        Activity pay = clickTextOpens(prepayment, toRecharge);
        assertTrue(waitForText(pay, "支付宝", 5000));
        // the stay number is titled, and the pay button comes after the channels
        assertTrue(texts(pay).toString(), texts(pay).contains(pay.getString(com.wellebex.R.string.wellebex_hospitalized_zy_no_title)));
        android.view.View btn = pay.findViewById(com.wellebex.R.id.payBtn), channels = pay.findViewById(com.wellebex.R.id.payChannelDynamicLayout);
        int[] atBtn = new int[2], atChannels = new int[2];
        btn.getLocationOnScreen(atBtn);
        channels.getLocationOnScreen(atChannels);
        assertTrue(atBtn[1] >= atChannels[1] + channels.getHeight());
        EditText amount = (EditText) pay.findViewById(pay.getResources().getIdentifier("editText", "id", pay.getPackageName()));
        type(amount, "500");
        // Alipay answers paid (its own call)
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        click(pay, "payBtn");
        Activity result = waitForNext(pay, 5000);
        // a recharge order of 500 for the stay, unpaid until the pay center has the money
        JSONObject recharge = server.state().find("recharges", "zyNo", stay.getString("zyNo"));
        assertEquals(0, recharge.getIntValue("tradeStatus"));
        JSONObject order = lastPayOrder();
        assertEquals(3, order.getIntValue("bizType"));
        assertEquals(recharge.getString("prrId"), order.getString("bizId"));
        // the payment done (the test's own call): the deposit grows by 500
        PayModule.markPaid(server.state(), order.getString("orderId"));
        assertEquals(2, recharge.getIntValue("tradeStatus"));
        assertEquals(0, new java.math.BigDecimal("600").compareTo(stay.getBigDecimal("depositBalance")));
        // 完成 on the result goes back to the deposit screen, which shows the new balance
        assertTrue(texts(result).toString(), waitForText(result, result.getString(com.wellebex.R.string.wellebex_hospitalized_recharge_success), 12000));
        clickText(result, result.getString(com.wellebex.R.string.wellebex_common_complete));
        assertTrue(result.isFinishing() && pay.isFinishing());
        assertTrue(texts(prepayment).toString(), texts(prepayment).contains("600.00"));
        // the recharge history names how it was paid
        tap(prepayment.findViewById(com.wellebex.R.id.rechargeHisBtn));
        Activity records = waitForNext(prepayment, 5000);
        frames();
        assertTrue(texts(records).toString(), waitForText(records, "¥500.00", 5000) && texts(records).contains("支付宝"));
    }

    /** A hospital that sets only a minimum: a deposit under the default 5000 is paid. */
    @Test
    public void aDepositWithNoMaximumSetIsPaid() {
        JSONObject limit = server.state().find("app_params", "paramcode", "limitPayPrepaidCard");
        String value = limit.getString("value");
        limit.put("value", "{\"min\":\"0.01\"}");
        try {
            startAndLogin();
            long[] pat = newPatient("周九");
            JSONObject stay = newStay(pat, "Z" + pat[0], 2, "心内科");
            stay.put("depositBalance", new java.math.BigDecimal("100"));
            Activity pay = depositPay(pat, "周九");
            assertTrue(waitForText(pay, "支付宝", 5000));
            type((EditText) pay.findViewById(pay.getResources().getIdentifier("editText", "id", pay.getPackageName())), "500");
            PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
            click(pay, "payBtn");
            // the stay's recharge order goes to the pay center (it was refused as over the maximum)
            assertTrue(waitForNext(pay, 5000) != pay);
            assertEquals(server.state().find("recharges", "zyNo", stay.getString("zyNo")).getString("prrId"), lastPayOrder().getString("bizId"));
        } finally {
            limit.put("value", value);
        }
    }

    /** A hospital that sets no deposit limit: the pay screen leaves its loading and offers its pay channels. */
    @Test
    public void aDepositPayScreenWithNoLimitSetLeavesItsLoading() {
        JSONObject limit = server.state().find("app_params", "paramcode", "limitPayPrepaidCard");
        server.state().table("app_params").remove(limit);
        try {
            startAndLogin();
            long[] pat = newPatient("吴十");
            JSONObject stay = newStay(pat, "Z" + pat[0], 2, "心内科");
            stay.put("depositBalance", new java.math.BigDecimal("100"));
            Activity pay = depositPay(pat, "吴十");
            assertTrue(texts(pay).toString(), waitForText(pay, "支付宝", 5000));
        } finally {
            server.state().table("app_params").add(limit);
        }
    }

    /** The deposit pay screen of the patient's stay in 心内科, opened from the stay's detail and its deposit screen. */
    private Activity depositPay(long[] pat, String name) {
        Activity list = pickPatient(homeMenu("住院服务"), name, "C" + pat[1]);
        frames();
        assertTrue(texts(list).toString(), waitForText(list, "心内科", 5000));
        Activity detail = clickTextOpens(list, "心内科");
        String toRecharge = detail.getString(com.wellebex.R.string.wellebex_hospitalized_goto_recharge);
        assertTrue(texts(detail).toString(), waitForText(detail, toRecharge, 5000));
        return clickTextOpens(clickTextOpens(detail, toRecharge), toRecharge);
    }
}
