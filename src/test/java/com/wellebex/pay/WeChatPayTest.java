package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 53: paying by WeChat without WeChat on the device leaves the order unpaid, and the app
 * still reports the outcome to the pay center.
 */
public class WeChatPayTest extends PayTestSupport {

    @Test
    public void withoutWeChatTheOrderStaysUnpaid() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("褚十六");
        long costId = newFee(pat, "V9", "检查费", 45, 0);
        Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("patName", "褚十六");
        intent.putExtra("phoneNo", "13800000009");
        intent.putExtra("patientCardParcel", card(pat));
        Activity list = open(home, intent);
        assertTrue(waitForText(list, "45.00", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "微信支付", 5000));
        chooseChannel(pay, PayChannel.WeChat);
        click(pay, "payBtn");
        idle(2000);
        JSONObject order = lastPayOrder();
        assertEquals(3, order.getIntValue("channel"));
        assertEquals(0, order.getIntValue("tradeStatus"));
        assertEquals(0, fee(costId).getIntValue("payStatus"));
        boolean synced = false;
        for (Object call : server.state().table("calls")) {
            JSONObject c = (JSONObject) call;
            synced |= "60082".equals(c.getString("module")) && "102".equals(c.getString("sub"))
                    && order.getString("orderId").equals(c.getJSONObject("body").getString("orderId"));
        }
        assertTrue(synced);
    }
}
