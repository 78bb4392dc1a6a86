package com.wellebex.onlinepurchase;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 70: pay a drug order ordered from a prescription (home menu 处方购药): the fail screen while
 * the order is unpaid; once paid, the success screen, and the order waits for delivery.
 */
public class DrugOrderPayTest extends PayTestSupport {

    @Test
    public void anUnpaidDrugOrderFailsAndAPaidOneWaitsForDelivery() {
        long[] pat = newPatient("郑十一");
        JSONObject p = newPrescription(pat, "胃炎", "2099-12-31");
        Activity detail = prescriptionFromMenu(pat, "郑十一", p);
        Activity list = clickTextOpens(detail, detail.getString(R.string.wellebex_prescription_buy_drug_btn));
        assertTrue(shows(list, "北山路1号"));
        tap(list.findViewById(R.id.settlementBtn));
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "建设银行", 5000));
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);

        Activity fail = payOnTheBankPage(pay, false);
        assertTrue(texts(fail).toString(), waitForText(fail, fail.getString(R.string.wellebex_selfpay_pay_fail_reason_info, "0571-88000000"), 5000));
        assertEquals(4, lastPayOrder().getIntValue("bizType"));
        assertEquals(order.getString("orderNo"), lastPayOrder().getString("bizId"));
        assertEquals(0, order.getIntValue("isPayOff"));
        assertEquals(0, order.getIntValue("deliveryStatus"));
        // back to the pay screen to pay again
        clickTextOpens(fail, fail.getString(R.string.wellebex_common_continue_pay));
        assertTrue(fail.isFinishing());

        Activity success = payOnTheBankPage(pay, true);
        assertTrue(texts(success).toString(), waitForText(success, "40.00", 5000));
        assertEquals(1, order.getIntValue("isPayOff"));
        assertEquals(1, order.getIntValue("deliveryStatus"));
    }
}
