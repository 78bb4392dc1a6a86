package com.wellebex.prescription;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseOrderListActivity;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.prescription.a1.activity.PrescriptionItemDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the home menu 处方购药, the patient's unpaid prescription opens its detail, and the
 * drugs of an ordinary prescription are bought online (the header names the patient's age); an expired one can no longer be paid.
 * A consultation chat's prescription card opens the detail by the visit's batch, with the prescription's bar code;
 * the doctor's prescription card (7004) opens 待缴费详情 with its header and drugs.
 */
public class PrescriptionDetailTest extends PayTestSupport {

    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void anOrdinaryPrescriptionsDrugsAreBoughtOnline() {
        long[] pat = newPatient("周九");
        JSONObject p = newPrescription(pat, "急性咽炎", "2099-12-31").fluentPut("isDctPres", 0);
        Activity detail = prescriptionFromMenu(pat, "周九", p);
        // the header's age, from the patient's birth date (newPatient's 1990-05-01)
        assertTrue(texts(detail).toString(), texts(detail).contains((java.time.LocalDate.now().getYear() - 1990) + "岁"));
        // the screen is titled by its label, and the header's rows by theirs (就诊人 …)
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList(detail.getString(com.wellebex.R.string.wellebex_label_prescription_detail),
                detail.getString(com.wellebex.R.string.wellebex_reg_detail_pat_title))));
        java.util.List<String> rows = texts(detail);
        assertEquals(rows.toString(), "急性咽炎", textAfter(rows, detail.getString(com.wellebex.R.string.wellebex_prescription_diagnosis_title)));
        assertTrue(view(detail, "bottomBtnOnline").isEnabled());
        Activity order = clickTextOpens(detail, detail.getString(com.wellebex.R.string.wellebex_prescription_online_buy_btn));
        assertTrue(order.toString(), order instanceof OnlinePurchaseOrderListActivity);
        // the order screen lists the prescription's drugs
        assertTrue(texts(order).toString(), shows(order, "阿莫西林胶囊[0.25g*24粒]"));
        assertFalse(server.state().where("drug_matches", "patId", String.valueOf(pat[0])).isEmpty());
    }

    @Test
    public void theChatsPrescriptionCardOpensTheDetailWithItsBarCode() {
        JSONObject p = newPrescription(new long[] {PAT_ID, PC_ID}, "慢性胃炎", "2099-12-31").fluentPut("accessVisitId", "V3301");
        JSONObject cons = com.wellebex.onlinetreatment.ConsultTestCase.consultation("OLT", 103L);
        startAndLogin();
        idle(1000);
        // the doctor sends the prescription's card through the messaging service (the NIM stand-in)
        NimStandIn.get().receiveCustom("d103", "{\"classType\":\"NML\",\"event\":207,\"data\":{\"hosName\":\"第一人民医院\",\"patName\":\"张三\",\"patId\":7001,"
                + "\"diagResult\":\"慢性胃炎\",\"batchNo\":3301,\"accessVisitId\":\"V3301\",\"pscriptId\":" + p.getString("pscriptId") + "}}",
                com.wellebex.onlinetreatment.ConsultTestCase.messageKeys(cons.getString("consId")));
        idle(1000);
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(1));
        Activity messages = clickTextOpens(main, main.getString(com.wellebex.R.string.wellebex_message_main_consultation));
        assertTrue(shows(messages, "陈强"));
        Activity chat = clickTextOpens(messages, "陈强");
        assertTrue(texts(chat).toString(), shows(chat, "慢性胃炎"));
        Activity detail = clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_onlinechat_chat_prescription_click));
        assertTrue(detail.toString(), detail instanceof PrescriptionItemDetailActivity);
        assertTrue(texts(detail).toString(), shows(detail, "慢性胃炎"));
        // opened by the visit's batch, the detail shows the prescription's bar code
        assertTrue(waitUntil(() -> {
            frames();
            return shown(view(detail, "qrCodeImageView"));
        }, 5000));
        // the doctor's prescription card (7004) opens 待缴费详情, its header and drugs drawn
        detail.finish();
        NimStandIn.get().receiveCustom("d103", "{\"classType\":\"NML\",\"event\":7004,\"data\":{\"title\":\"电子处方\",\"patName\":\"张三\","
                + "\"hosName\":\"第一人民医院\",\"diagnosis\":\"慢性胃炎\",\"prescriptionId\":\"" + p.getString("pscriptId") + "\"}}",
                com.wellebex.onlinetreatment.ConsultTestCase.messageKeys(cons.getString("consId")));
        Activity unpaid = clickTextOpens(chat, "电子处方");
        assertTrue(texts(unpaid).toString(), shows(unpaid, "李医生"));
        scrollToRow(unpaid.getWindow().getDecorView(), "阿莫西林胶囊");
    }

    @Test
    public void aPrescriptionCardNamingNoPatientComesIntoTheOpenChat() {
        JSONObject p = newPrescription(new long[] {PAT_ID, PC_ID}, "十二指肠溃疡", "2099-12-31").fluentPut("accessVisitId", "V3302");
        JSONObject cons = com.wellebex.onlinetreatment.ConsultTestCase.consultation("OLT", 103L);
        startAndLogin();
        idle(1000);
        NimStandIn.get().receiveText("d103", "处方马上开好", com.wellebex.onlinetreatment.ConsultTestCase.messageKeys(cons.getString("consId")));
        idle(1000);
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(1));
        Activity messages = clickTextOpens(main, main.getString(com.wellebex.R.string.wellebex_message_main_consultation));
        assertTrue(shows(messages, "陈强"));
        Activity chat = clickTextOpens(messages, "陈强");
        assertTrue(texts(chat).toString(), shows(chat, "处方马上开好"));
        // the card's data names no patient; the message's keys do (patient 7001 of this chat)
        NimStandIn.get().receiveCustom("d103", "{\"classType\":\"NML\",\"event\":207,\"data\":{\"hosName\":\"第一人民医院\",\"patName\":\"张三\","
                + "\"diagResult\":\"十二指肠溃疡\",\"batchNo\":3302,\"accessVisitId\":\"V3302\",\"pscriptId\":" + p.getString("pscriptId") + "}}",
                com.wellebex.onlinetreatment.ConsultTestCase.messageKeys(cons.getString("consId")));
        idle(1000);
        assertTrue(texts(chat).toString(), shows(chat, "十二指肠溃疡"));
    }

    @Test
    public void aPrescriptionPaidAtTheClinicLeavesTheUnpaidList() {
        long[] pat = newPatient("郑十一");
        JSONObject p = newPrescription(pat, "支气管炎", "2099-12-31");
        long costId = newFee(pat, "V" + p.getString("pscriptId"), "西药费", 30, 20);
        p.fluentPut("costId", costId).put("accPscriptId", fee(costId).getString("accUnpaidFeeId"));
        startAndLogin();
        Activity unpaid = pickPatient(homeMenu("处方购药"), "郑十一", "C" + pat[1]);
        assertTrue(shows(unpaid, "李医生"));
        // its fee is paid from 门诊缴费, on the bank's page
        Activity list = pickPatient(homeMenu("门诊缴费"), "郑十一", "C" + pat[1]);
        assertTrue(waitForText(list, "30.00", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "建设银行", 5000));
        Activity success = payOnTheBankPage(pay, true);
        assertTrue(texts(success).toString(), waitForText(success, success.getString(com.wellebex.R.string.wellebex_selfpay_result_confirm_success), 12000));
        // the prescription list, reloaded, no longer offers the paid prescription
        assertTrue(shows(unpaid, unpaid.getString(com.wellebex.R.string.wellebex_prescription_no_unpaid_hint)));
        assertFalse(texts(unpaid).toString(), texts(unpaid).contains("李医生"));
    }

    @Test
    public void aDoctorsDrugWithoutSpecificationsIsNamedAlone() {
        long[] pat = newPatient("冯十二");
        JSONObject p = newPrescription(pat, "扁桃体炎", "2099-12-31");
        p.getJSONArray("drugs").getJSONObject(0).remove("medSpecificaions");
        Activity detail = prescriptionFromMenu(pat, "冯十二", p);
        scrollToRow(detail.getWindow().getDecorView(), "阿莫西林");
        assertFalse(texts(detail).toString(), texts(detail).toString().contains("null"));
    }

    @Test
    public void anExpiredPrescriptionCannotBePaid() {
        long[] pat = newPatient("吴十");
        Activity detail = prescriptionFromMenu(pat, "吴十", newPrescription(pat, "过敏性鼻炎", "2020-01-01"));
        assertTrue(texts(detail).contains(detail.getString(com.wellebex.R.string.wellebex_prescription_buy_drug_btn)));
        assertFalse(view(detail, "payBtn").isEnabled());
        // a doctor's prescription names its drug by its chemical name
        scrollToRow(detail.getWindow().getDecorView(), "阿莫西林");
        assertTrue(texts(detail).toString(), texts(detail).contains("阿莫西林 0.25g*24粒"));
    }
}
