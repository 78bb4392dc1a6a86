package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDrugPayActivity;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From a prescription's detail (home menu 处方购药), its drugs are ordered from the hospital
 * for delivery to the address that an account with none adds from the order screen, within the pharmacy's 配送范围: the order list
 * shows the drugs' fee with the delivery fee, a coupon picked on the order screen before the address
 * comes off the amount due and stays shown on its row, a company's invoice is asked for, the order waits for payment, and the pay screen asks for the
 * rest of the order.
 */
public class DrugOrderTest extends PayTestSupport {

    @Test
    public void aPrescriptionsDrugsAreOrderedForDelivery() {
        JSONObject coupon = takenCoupon("购药立减5元", 5, 0);
        long[] pat = newPatient("冯三十");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        server.state().table("addresses").clear();
        Activity detail = prescriptionFromMenu(pat, "冯三十", p);
        Activity list = clickTextOpens(detail, detail.getString(R.string.wellebex_prescription_buy_drug_btn));
        // a coupon picked before the address is added
        assertTrue(texts(list).toString(), waitForText(list, "1张可用", 5000));
        click(list, "couponBtn");
        Activity picker = waitForNext(list, 5000);
        frames();
        assertTrue(texts(picker).toString(), waitForText(picker, "购药立减5元", 5000));
        clickTextOpens(picker, "购药立减5元");
        returnResult(list, picker);
        // no address yet: the worded add line opens the address form, whose address the order takes
        Activity addr = clickTextOpens(list, list.getString(R.string.wellebex_selfpay_add_address));
        type(addr.findViewById(R.id.userTvName), "冯三十");
        type(addr.findViewById(R.id.userTvPhone), "13700000030");
        type(addr.findViewById(R.id.userTvAddr), "文三路100号");
        for (int wheel : new int[] {R.id.userLlArea, R.id.userLlStreet}) {
            tap(addr.findViewById(wheel));
            idle(1000);
            tap(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        }
        clickText(addr, addr.getString(R.string.wellebex_menu_submit));
        assertTrue(waitUntil(addr::isFinishing, 5000));
        assertTrue(texts(list).toString(), shows(list, "文三路100号"));
        // 配送范围 names the cities the pharmacy delivers to, and 我知道了 closes it
        tap(list.findViewById(R.id.deliveryAreaBtn));
        android.app.Dialog scope = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(scope.getWindow().getDecorView()).toString(), texts(scope.getWindow().getDecorView()).contains("杭州市、宁波市、上海市"));
        tap(scope.findViewById(R.id.dialogCancelText));
        assertFalse(scope.isShowing());
        // the fee rows name what they charge
        assertTrue(texts(list).toString(), texts(list).contains(list.getString(R.string.wellebex_onlinepurchase_freight_title)));
        // drugs 50.00, of which insurance pays 20.00, and delivery 10.00: the patient pays 40.00
        assertTrue(((TextView) list.findViewById(R.id.selfpayTV)).getText().toString().endsWith("40.00"));
        // the coupon stays picked once the address has come, its row reading what it takes off
        assertTrue(((TextView) list.findViewById(R.id.selfCostSumTxt)).getText().toString().endsWith("35.00"));
        assertTrue(texts(list).toString(), texts(list).contains("-¥5.00") && !texts(list).contains("1张可用"));
        // a company's invoice, with its tax number
        tap(list.findViewById(R.id.invIdLL));
        Activity inv = waitForNext(list, 5000);
        tap(inv.findViewById(R.id.noInvidDetailRB));
        tap(inv.findViewById(R.id.noInvidGroupRB));
        type(inv.findViewById(R.id.invidCustomET), "广州康泰有限公司");
        type(inv.findViewById(R.id.invidTaxPayCustomET), "914401010000000001");
        tap(inv.findViewById(R.id.invidConfirmTV));
        assertTrue(waitUntil(inv::isFinishing, 5000));
        returnResult(list, inv);
        assertTrue(texts(list).contains(list.getString(R.string.wellebex_onlinepurchase_invid_getinvid_info)));

        tap(list.findViewById(R.id.settlementBtn));
        Activity pay = waitForNext(list, 5000);
        assertTrue(pay instanceof OnlinePurchaseDrugPayActivity);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertTrue(order.getJSONArray("pscriptIds").contains(p.getString("pscriptId")));
        assertEquals("D1", order.getString("deliveryId"));
        assertEquals("60.00", order.getString("totalFee"));
        JSONObject invoice = server.state().find("invoices", "invId", order.getString("invId"));
        assertEquals(1, invoice.getIntValue("titleType"));
        assertEquals("914401010000000001", invoice.getString("taxNo"));
        assertEquals(0, order.getIntValue("isPayOff"));
        assertEquals(40.0, pay.getIntent().getDoubleExtra("selfSumFee", 0), 0.001);
        assertTrue(texts(pay).toString(), waitForText(pay, "¥35.00元", 5000));
        chooseChannel(pay, PayChannel.AliPay);
        click(pay, "payBtn");
        idle(2000);
        // Alipay is not on the device: the pay order of 35.00 with the coupon stays unpaid
        JSONObject payOrder = lastPayOrder();
        assertEquals(order.getString("orderNo"), payOrder.getString("bizId"));
        assertEquals(0, new BigDecimal("35").compareTo(payOrder.getBigDecimal("amount")));
        assertEquals(coupon.getString("cpUseId"), payOrder.getString("cpUseId"));
        assertEquals(0, new BigDecimal("5").compareTo(payOrder.getBigDecimal("couponCost")));
        assertEquals(0, order.getIntValue("isPayOff"));
        // once paid, the 35.00, the coupon's 5.00 and the insurance's 20.00 pay the whole order
        PayModule.markPaid(server.state(), payOrder.getString("orderId"));
        assertEquals(1, order.getIntValue("isPayOff"));
    }
}
