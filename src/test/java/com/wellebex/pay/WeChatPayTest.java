package com.wellebex.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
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
        startAndLogin();
        long[] pat = newPatient("褚十六");
        long costId = newFee(pat, "V9", "检查费", 45, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "褚十六", "C" + pat[1]);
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
