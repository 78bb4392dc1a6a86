package com.wellebex.register;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.wigdet.ProgressInfoDialog;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.register.a1.activity.RegPayActivity;
import com.wellebex.register.a1.activity.RegSuccessActivity;
import com.wellebex.register.a1.dialog.RegOptionDialog;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Confirming a registration with patient and card, paying it, its result, its
 * record's detail and cancelling it, and booking again with a frequent doctor.
 */
public class RegisterTest extends RegFlowTestCase {

    /** schedule 5002: 王明 tomorrow afternoon, numbers paid online (stubs/server/data/schedules.json) */
    private static final long SCH_ID = 5002L;
    /** schedule 5003: 陈强 of the east campus, no numbers, paid at the hospital */
    private static final long SCH_AT_HOSPITAL = 5003L;

    /** Confirming with 张三 and his card takes the chosen number and asks for the fee. */
    @Test
    public void bookWithPatientAndCard() {
        startAndLogin();
        Activity confirm = pickNumber(schedule("本部", "心内科", "王明"), SCH_ID);
        // the agreement, agreed from the start, shows its box
        TextView agree = (TextView) findText(confirm.getWindow().getDecorView(), string(R.string.wellebex_register_detail_confirm_notice));
        assertNotNull(agree.getCompoundDrawables()[0]);
        // 《挂号须知》 opens the hospital's notice, a page the stand-in gives the address of (80020/107)
        Activity notice = clickTextOpens(confirm, string(R.string.wellebex_register_detail_confirm_notice_nem));
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) view(notice, "protocolContentWebview")).getChildAt(0);
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()).endsWith("/files/reg_notice.html"));
        notice.finish();
        // the hospital asks the visit type first (the test's own option for 1001, as the seeds' for 1002): 初诊 is picked on its sheet
        JSONObject visitType = com.alibaba.fastjson.JSON.parseObject("{\"hosId\":1001,\"groupValue\":\"visitType\",\"hint\":\"请选择就诊类型\","
                + "\"items\":[{\"itemName\":\"初诊\",\"itemValue\":\"1\",\"enable\":true},{\"itemName\":\"复诊\",\"itemValue\":\"2\",\"enable\":true}]}");
        server.state().insert("reg_options", visitType);
        choosePatientAndCard(confirm, "张三", "0000123456");
        click(confirm, "regBtnConfirm");
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegOptionDialog, 5000));
        server.state().table("reg_options").remove(visitType);
        touch(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "初诊"));
        Activity pay = waitForNext(confirm, 5000);
        assertTrue(texts(confirm).toString(), texts(confirm).containsAll(java.util.Arrays.asList("张三", "0000123456", "¥20.00",
                string(R.string.wellebex_reg_detail_coupon_title))));
        // the visit time joins the number's hours and the number taken: "14:00~15:00  1号"
        assertTrue(texts(confirm).toString(), texts(confirm).stream().anyMatch(t -> t.matches("14:00~15:00  \\d+号")));
        assertEquals(RegPayActivity.class, pay.getClass());
        // the pay screen's rows are titled: 就诊人 张三
        List<String> rows = texts(pay);
        assertEquals(rows.toString(), "张三", textAfter(rows, string(R.string.wellebex_reg_detail_pat_title)));
        JSONObject reg = newestRegistration();
        assertEquals(SCH_ID, reg.getLongValue("schId"));
        assertEquals("7001", reg.getString("patId"));
        assertEquals("8001", reg.getString("pcId"));
        assertEquals("{\"visitType\":\"1\"}", reg.getString("regSelectItems"));
        assertEquals(0, reg.getIntValue("payStatus"));
        assertEquals(1, server.state().find("slots", "signalId", reg.getString("signalId")).getIntValue("takenStatus"));
    }

    /** 张小妹 has no card at the hospital, which books no one without a card: confirming her leaves no progress dialog up. */
    @Test
    public void confirmPatientWithoutCard() {
        startAndLogin();
        Activity confirm = pickNumber(schedule("本部", "心内科", "王明"), SCH_ID);
        click(confirm, "regPatLayout");
        Activity patients = waitForNext(confirm, 5000);
        AdapterView<?> patList = list(patients, "patLvList");
        assertTrue(waitUntil(() -> rowOf(patList, "张小妹") >= 0, 5000));
        clickRow(patList, rowOf(patList, "张小妹"));
        // the offer to bind a card is declined
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 5000));
        dialogButton(DialogAction.NEGATIVE);
        returnResult(confirm, patients);
        click(confirm, "regBtnConfirm");
        assertTrue(waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressInfoDialog) || !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /** Paying the fee with Alipay ends on the result screen; the paid order pays the registration. */
    @Test
    public void payRegistration() {
        startAndLogin();
        Activity pay = confirm(pickNumber(schedule("本部", "心内科", "王明"), SCH_ID));
        Activity result = payWithAlipay(pay);
        assertEquals(RegSuccessActivity.class, result.getClass());
        // the result screen confirms the payment with the backend until Alipay's payment arrives there
        assertTrue(texts(result).contains(string(R.string.wellebex_register_confirming_title)));
        JSONObject reg = newestRegistration();
        PayModule.markPaid(server.state(), PayModule.orderOf(server.state(), 1, reg.getString("regId")).getString("orderId"));
        assertEquals(2, reg.getIntValue("payStatus"));
        assertTrue(texts(result).toString(), waitForText(result, string(R.string.wellebex_register_success_title), 15000));
        // the sum paid is titled
        assertTrue(texts(result).toString(), texts(result).contains(string(R.string.wellebex_selfpay_success_money_title)));
    }

    /** Sent to the background while it confirms the payment, the result screen confirms it once it is back. */
    @Test
    public void payRegistrationConfirmedAfterTheAppIsBack() {
        startAndLogin();
        Activity pay = confirm(pickNumber(schedule("本部", "心内科", "王明"), SCH_ID));
        Activity result = payWithAlipay(pay);
        assertTrue(texts(result).contains(string(R.string.wellebex_register_confirming_title)));
        // home pressed: the result screen is paused and stopped; Alipay's payment arrives meanwhile
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(result);
        system.callActivityOnStop(result);
        JSONObject reg = newestRegistration();
        PayModule.markPaid(server.state(), PayModule.orderOf(server.state(), 1, reg.getString("regId")).getString("orderId"));
        idle(6000);
        // the app back to the front
        system.callActivityOnRestart(result);
        system.callActivityOnStart(result);
        system.callActivityOnResume(result);
        assertTrue(texts(result).toString(), waitForText(result, string(R.string.wellebex_register_success_title), 15000));
    }

    /** A number paid at the hospital goes straight to the result screen, which says so and offers coupons to take. */
    @Test
    public void payAtHospitalResult() {
        startAndLogin();
        Activity result = bookAtHospital();
        assertEquals(RegSuccessActivity.class, result.getClass());
        assertTrue(texts(result).contains(string(R.string.wellebex_register_pay_offline)));
        // the coupons it offers (80240/110, the seeded two) are drawn, and 立即领取 takes one
        String take = string(R.string.wellebex_dialog_get_coupon_btn_hint);
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "缴费9折") != null, 5000));
        int had = rows("coupons", "usId", "1").size();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), take));
        assertTrue(waitUntil(() -> rows("coupons", "usId", "1").size() == had + 1, 5000));
        server.state().table("coupons").remove(rows("coupons", "usId", "1").get(had));
        JSONObject reg = newestRegistration();
        assertEquals(SCH_AT_HOSPITAL, reg.getLongValue("schId"));
        assertEquals(0, reg.getIntValue("olPayFlag"));
        assertEquals(1, reg.getIntValue("regStatus"));
    }

    /** The registration booked is found in 我的订单 and its detail is read; cancelling it there gives its number back. */
    @Test
    public void cancelRecordFreesNumber() {
        startAndLogin();
        int free = schedule5003().getIntValue("remainNo");
        Activity result = bookAtHospital();
        assertEquals(free - 1, schedule5003().getIntValue("remainNo"));
        // back from the result screen to the "Me" tab and its order centre
        result.onBackPressed();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(ME_TAB));
        Activity orders = clickTextOpens(main, app().getString(R.string.wellebex_user_orders_center));
        assertTrue(texts(orders).toString(), waitForText(orders, "陈强", 5000));
        // its detail names each row and the link to the doctor's home
        AdapterView<?> list = list(orders, "orderCenterListView");
        clickRow(list, rowOf(list, "陈强"));
        Activity record = waitForNext(orders, 5000);
        assertTrue(texts(record).toString(), waitForText(record, "张三", 5000));
        List<String> shown = texts(record);
        assertEquals(shown.toString(), "张三", textAfter(shown, string(R.string.wellebex_reg_detail_pat_title)));
        Activity doctor = clickTextOpens(record, string(R.string.wellebex_reg_aro_doc_home_btn));
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        assertTrue(texts(doctor).toString(), waitForText(doctor, "陈强", 5000));
        doctor.onBackPressed();
        record.onBackPressed();
        idle(500);
        tap(findText(orders.getWindow().getDecorView(), "退号"));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 5000));
        // this dialog's "yes" is its negative button
        dialogButton(DialogAction.NEGATIVE);
        JSONObject reg = newestRegistration();
        assertTrue(waitUntil(() -> reg.getIntValue("regStatus") == 3, 5000));
        assertEquals(free, schedule5003().getIntValue("remainNo"));
        // the list comes back with the cancelled registration, which no longer offers 退号
        assertTrue(texts(orders).toString(), waitUntil(() -> findText(orders.getWindow().getDecorView(), "退号") == null, 5000));
    }

    /** The booking entry's frequent doctors list a doctor booked before (the same day) and open his home page. */
    @Test
    public void bookAgainWithRecentDoctor() {
        startAndLogin();
        JSONObject reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(server.state().nextId("registrations")));
        reg.put("usId", "1");
        reg.put("patId", 7001);
        reg.put("hosId", 1001);
        reg.put("schId", SCH_ID);
        reg.put("docId", 101);
        reg.put("docName", "王明");
        reg.put("regType", 1); // booked the same day
        reg.put("regStatus", 9);
        reg.put("olPayFlag", 1);
        reg.put("payStatus", 2);
        reg.put("createTime", "2026-01-01 08:00:00");
        server.state().insert("registrations", reg);
        Activity entry = homeCell("预约挂号");
        clickTextOpens(entry, string(R.string.wellebex_register_entry_more));
        Activity recent = clickTextOpens(entry, string(R.string.wellebex_register_entry_recently_doc));
        assertTrue(waitForText(recent, "王明", 5000));
        // the doctor's photo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(recent, "docLlItemPic").getHeight());
        Activity doctor = clickTextOpens(recent, "王明");
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        assertTrue(waitForText(doctor, "王明", 5000));
    }

    /** 陈强's schedule paid at the hospital, confirmed with 张三: answers the result screen. */
    private Activity bookAtHospital() {
        return confirm(pickNumber(schedule("东院", "消化内科", "陈强"), SCH_AT_HOSPITAL));
    }

    private JSONObject schedule5003() {
        return server.state().find("schedules", "schId", SCH_AT_HOSPITAL);
    }

    private String string(int id) {
        return app().getString(id);
    }
}
