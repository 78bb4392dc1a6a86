package com.wellebex.hospitalized;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 95: the deposit recharge history lists the paid recharges only.
 */
public class RechargeRecordTest extends PayTestSupport {

    private void newRecharge(long[] pat, int tradeStatus, String amount) {
        JSONObject rc = new JSONObject();
        rc.put("prrId", server.state().nextId("recharges"));
        rc.put("zyNo", "Z" + pat[0]);
        rc.put("patId", pat[0]);
        rc.put("pcId", pat[1]);
        rc.put("hosId", HOS_ID);
        rc.put("rechargeAmount", new java.math.BigDecimal(amount));
        rc.put("rechargeTime", "2026-12-12 10:00:00");
        rc.put("tradeStatus", tradeStatus);
        server.state().insert("recharges", rc);
    }

    @Test
    public void onlyPaidRechargesAreListed() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("陈十五");
        newRecharge(pat, 2, "300");
        newRecharge(pat, 0, "900");
        Intent intent = new Intent(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val());
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        Activity list = open(home, intent);
        idle(1500);
        frames();
        assertTrue(waitForText(list, "300.00", 3000));
        assertFalse(texts(list).toString().contains("900.00"));
    }
}
