package com.wellebex.selfpay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 52: a paid fee's detail and its refund.
 */
public class HisFeeTest extends PayTestSupport {

    private Activity detail(long[] pat, long costId) {
        Activity home = startLoggedIn();
        Intent intent = new Intent(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val());
        intent.putExtra("costId", costId);
        intent.putExtra("feeId", String.valueOf(costId));
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        Activity detail = open(home, intent);
        idle(1000);
        return detail;
    }

    @Test
    public void aPaidFeeIsRefunded() {
        long[] pat = newPatient("赵六");
        long costId = newFee(pat, "V2", "治疗费", 50, 0);
        JSONObject fee = fee(costId);
        fee.put("payStatus", 2);
        fee.put("payTime", "2026-12-11 10:00:00");
        Activity detail = detail(pat, costId);
        click(detail, "refundBtn");
        idle(1000);
        // refunding until the pay service has returned the money
        assertEquals(4, fee(costId).getIntValue("payStatus"));
    }

    @Test
    public void anUnpaidFeeIsNotRefunded() {
        long[] pat = newPatient("赵七");
        long costId = newFee(pat, "V3", "治疗费", 50, 0);
        Activity detail = detail(pat, costId);
        click(detail, "refundBtn");
        idle(1000);
        assertEquals(0, fee(costId).getIntValue("payStatus"));
    }
}
