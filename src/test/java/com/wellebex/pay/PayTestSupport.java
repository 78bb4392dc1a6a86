package com.wellebex.pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * What the payment and drug tests share: the seeded account logged in, its patient and card, and
 * opening a screen the way the app's menus do (by its action, from the screen the app rests on).
 */
public abstract class PayTestSupport extends AppTestCase {
    protected static final long HOS_ID = 1001, PAT_ID = 7001, PC_ID = 8001;

    /** The middle of a pay channel row's mark, as drawn (the test class draws natively). */
    protected static int mark(Activity pay, com.wellebex.pay.enums.PayChannel channel) {
        android.view.View mark = pay.getWindow().getDecorView().findViewWithTag(channel).findViewById(com.wellebex.R.id.payChannelRadio);
        return drawn(mark, mark.getWidth() / 2, mark.getHeight() / 2);
    }

    /** The app after its start with the seeded account (usId 1) logged in from the "Me" tab. */
    protected Activity startLoggedIn() {
        return startAndLogin();
    }

    /**
     * On a screen that starts by picking a patient (PatientSelectFragment): picks the hospital, then
     * the patient and the card from their lists, and taps the search button; answers the screen
     * that opens.
     */
    protected Activity pickPatient(Activity entry, String patName, String cardNo) {
        tap(entry.findViewById(entry.getResources().getIdentifier("patSelectLlHos", "id", entry.getPackageName())));
        Activity hospitals = waitForNext(entry, 3000);
        // lists start loading a moment after they are shown
        frames();
        assertTrue(hospitals + " " + texts(hospitals), waitForText(hospitals, "第一人民医院", 5000));
        returnResult(entry, clickTextOpens(hospitals, "第一人民医院"));
        Activity patients = clickTextOpens(entry, entry.getString(com.wellebex.R.string.wellebex_patient_select_patient_btn));
        frames();
        assertTrue(patients + " " + texts(patients), waitForText(patients, "13800000001", 5000));
        scrollToRow(patients.getWindow().getDecorView(), patName);
        Activity cards = clickTextOpens(patients, patName);
        frames();
        assertTrue(cards + " " + texts(cards), waitForText(cards, cardNo, 5000));
        clickTextOpens(cards, cardNo);
        returnResult(patients, cards);
        returnResult(entry, patients);
        return clickTextOpens(entry, entry.getString(com.wellebex.R.string.hunddun_patient_select_search));
    }

    /**
     * From the home menu 处方购药 through the patient screen and the unpaid list to the detail of
     * the prescription, which gets an unpaid fee of its own.
     */
    protected Activity prescriptionFromMenu(long[] pat, String patName, JSONObject p) {
        long costId = newFee(pat, "V" + p.getString("pscriptId"), "西药费", 30, 20);
        // the hospital names a prescription's fee by the prescription's number
        p.fluentPut("costId", costId).put("accPscriptId", fee(costId).getString("accUnpaidFeeId"));
        startAndLogin();
        Activity unpaid = pickPatient(homeMenu("处方购药"), patName, "C" + pat[1]);
        org.junit.Assert.assertTrue(shows(unpaid, "李医生"));
        Activity detail = clickTextOpens(unpaid, "李医生");
        org.junit.Assert.assertTrue(texts(detail).toString(), shows(detail, p.getString("diagnosis")));
        return detail;
    }

    /** Runs the app's frames (lists load a moment after they show) until the screen shows the text. */
    protected boolean shows(Activity activity, String text) {
        long end = System.currentTimeMillis() + 5000;
        while (!texts(activity).toString().contains(text) && System.currentTimeMillis() < end) {
            frames();
            idle(50);
        }
        return texts(activity).toString().contains(text);
    }

    /** A new prescription of the patient with one drug (self 30, insurance 20); returns its row. */
    protected JSONObject newPrescription(long[] pat, String diagnosis, String expireDate) {
        long id = Long.parseLong(server.state().nextId("prescriptions"));
        JSONObject p = new JSONObject();
        p.put("pscriptId", id);
        p.put("accPscriptId", "RX" + id);
        p.put("patId", pat[0]);
        p.put("pcId", pat[1]);
        p.put("hosId", HOS_ID);
        p.put("docName", "李医生");
        p.put("depName", "内科");
        // today: the history list shows the last 7 days at first
        p.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 09:30:00");
        p.put("diagnosis", diagnosis);
        p.put("feeType", 1);
        p.put("opmFlag", "Y");
        p.put("isDctPres", 1);
        p.put("expireDate", expireDate);
        com.alibaba.fastjson.JSONArray drugs = new com.alibaba.fastjson.JSONArray();
        JSONObject d = new JSONObject();
        d.put("medId", 11);
        d.put("medCode", "M011");
        d.put("medName", "阿莫西林胶囊");
        d.put("medChemName", "阿莫西林");
        d.put("medSpecificaions", "0.25g*24粒");
        d.put("medCount", "2");
        d.put("units", "盒");
        d.put("medSelfCost", "30.00");
        d.put("medHealCost", "20.00");
        drugs.add(d);
        p.put("drugs", drugs);
        server.state().insert("prescriptions", p);
        return p;
    }

    /** Puts another app on the device whose activity opens the links of the scheme (a browser, Alipay). */
    protected void installLinkApp(String pkg, String activity, String scheme) {
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(app().getPackageManager());
        android.content.ComponentName component = new android.content.ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(component);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Opens the screen of the action from the given screen and waits for it. */
    protected Activity open(Activity from, Intent intent) {
        from.startActivity(intent);
        return waitForNext(from, 5000);
    }

    /**
     * A new patient of the account, born 1990-05-01 (every patient the app adds has a birth date),
     * with a card at hospital 1001 (ids: [patId, pcId]).
     */
    protected long[] newPatient(String name) {
        long patId = Long.parseLong(server.state().nextId("patients"));
        long pcId = Long.parseLong(server.state().nextId("cards"));
        JSONObject p = new JSONObject();
        p.put("patId", patId);
        p.put("usId", "1");
        p.put("patName", name);
        p.put("phoneNo", "13800000009");
        p.put("sex", 1);
        p.put("birthday", "1990-05-01");
        server.state().insert("patients", p);
        JSONObject c = new JSONObject();
        c.put("pcId", pcId);
        c.put("usId", "1");
        c.put("patId", patId);
        c.put("hosId", HOS_ID);
        c.put("hosName", "第一人民医院");
        c.put("patCardType", 1);
        c.put("patCardName", "就诊卡");
        c.put("patCardNo", "C" + pcId);
        server.state().insert("cards", c);
        return new long[] {patId, pcId};
    }

    /** A stay of the patient in a department, admitted days ago (the stays list shows the last week), taking deposits. */
    protected JSONObject newStay(long[] pat, String zyNo, int daysAgo, String dept) {
        JSONObject s = new JSONObject();
        s.put("zyNo", zyNo);
        s.put("patId", pat[0]);
        s.put("pcId", pat[1]);
        s.put("hosId", HOS_ID);
        s.put("deptName", dept);
        s.put("inHosDate", java.time.LocalDate.now().minusDays(daysAgo).toString().replace('-', '.'));
        s.put("zyStatus", "在院");
        s.put("isSupportRecharge", "Y");
        s.put("cates", new JSONArray());
        return server.state().insert("stays", s);
    }

    /** A new unpaid clinic fee of the patient (returns its costId). */
    protected long newFee(long[] pat, String visitNo, String name, double self, double heal) {
        long costId = Long.parseLong(server.state().nextId("fees"));
        JSONObject f = new JSONObject();
        f.put("costId", costId);
        f.put("patId", pat[0]);
        f.put("pcId", pat[1]);
        f.put("hosId", HOS_ID);
        f.put("accUnpaidFeeId", "F" + costId);
        f.put("accessVisitNo", visitNo);
        f.put("accessDocId", "D" + visitNo);
        f.put("docName", "李医生");
        f.put("deptName", "内科");
        f.put("feeName", name);
        f.put("unpaidFeeType", 1);
        f.put("totalCost", new java.math.BigDecimal(String.valueOf(self + heal)));
        f.put("selfCost", new java.math.BigDecimal(String.valueOf(self)));
        f.put("healCost", new java.math.BigDecimal(String.valueOf(heal)));
        f.put("creatDate", "2026-12-10 09:30:00");
        f.put("payStatus", 0);
        f.put("items", new com.alibaba.fastjson.JSONArray());
        server.state().insert("fees", f);
        return costId;
    }

    protected PatientCardRes card() {
        return card(new long[] {PAT_ID, PC_ID});
    }

    protected PatientCardRes card(long[] pat) {
        PatientCardRes card = new PatientCardRes();
        card.setPcId(pat[1]);
        card.setHosId(HOS_ID);
        card.setPatId(pat[0]);
        card.setHosName("第一人民医院");
        card.setPatCardNo("0000123456");
        card.setPatCardName("就诊卡");
        card.setPatCardType(1);
        return card;
    }

    /** Taps the pay channel row of the pay screen (rows are tagged with their PayChannel). */
    protected void chooseChannel(Activity pay, com.wellebex.pay.enums.PayChannel channel) {
        android.view.ViewGroup rows = (android.view.ViewGroup) pay.findViewById(
                pay.getResources().getIdentifier("payChannelDynamicLayout", "id", pay.getPackageName()));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() == channel) {
                tap(rows.getChildAt(i));
                // the app ignores a second tap within 500 ms
                idle(700);
                return;
            }
        }
        throw new IllegalStateException("no pay channel " + channel + " on the pay screen");
    }

    /** Pays on the bank's web page (the bank takes the money or not), which then returns to its finish page. */
    protected Activity payOnTheBankPage(Activity pay, boolean paid) {
        chooseChannel(pay, com.wellebex.pay.enums.PayChannel.ConstructionBankPayWap);
        click(pay, "payBtn");
        Activity page = waitForNext(pay, 5000);
        org.junit.Assert.assertEquals(48, lastPayOrder().getIntValue("channel"));
        if (paid) {
            // the bank's own call
            stubserver.modules.PayModule.markPaid(server.state(), lastPayOrder().getString("orderId"));
        }
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // the bank's page takes the whole screen: the bar, which the app hides for it, is not drawn
        org.junit.Assert.assertFalse(shown(page.findViewById(com.wellebex.R.id.wellebexToolBar)));
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.alipay.com/");
        // the status is asked 3 s later
        Activity result = waitForNext(page, 6000);
        assertTrue(page.isFinishing());
        return result;
    }

    /** The items of the first list (AdapterView with an adapter) shown on the screen. */
    protected static java.util.List<Object> listItems(Activity activity) {
        java.util.List<Object> items = new java.util.ArrayList<>();
        android.widget.AdapterView<?> list = find(activity.getWindow().getDecorView(), android.widget.AdapterView.class);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                items.add(list.getAdapter().getItem(i));
            }
        }
        return items;
    }

    /** The first shown view of the type under view (a list only once it has its adapter), or null. */
    protected static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == android.view.View.VISIBLE
                && !(view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() == null)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fee row of the stand-in. */
    protected JSONObject fee(long costId) {
        return server.state().find("fees", "costId", costId);
    }

    /**
     * A drug order of the hospital pharmacy (401, delivery D1 to the account's address 1) for the prescriptions, with their
     * drug match (each prescription self 30, insurance 20); paid and waiting for delivery, or not.
     */
    protected JSONObject newDrugOrder(long[] pat, JSONArray pscriptIds, String totalFee, boolean paid) {
        JSONObject match = new JSONObject();
        match.put("matchId", "M" + server.state().nextId("drug_matches"));
        match.put("usId", "1");
        match.put("patId", pat[0]);
        match.put("hosId", HOS_ID);
        match.put("dpId", 401);
        match.put("pscriptIds", pscriptIds);
        match.put("totalSelfFee", new java.math.BigDecimal(30 * pscriptIds.size()));
        match.put("totalHealFee", new java.math.BigDecimal(20 * pscriptIds.size()));
        server.state().insert("drug_matches", match);
        JSONArray matchIds = new JSONArray();
        matchIds.add(match.getString("matchId"));
        JSONObject order = new JSONObject();
        order.put("orderNo", server.state().nextId("drug_orders"));
        order.put("usId", "1");
        order.put("patId", pat[0]);
        order.put("hosId", HOS_ID);
        order.put("dpId", 401);
        order.put("pscriptIds", pscriptIds);
        order.put("matchIds", matchIds);
        order.put("payMode", 0);
        order.put("deliveryId", "D1");
        order.put("uaId", 1);
        order.put("totalFee", totalFee);
        order.put("deliveryFee", "10.00");
        order.put("isPayOff", paid ? 1 : 0);
        order.put("deliveryStatus", paid ? 1 : 0);
        order.put("createTime", "2026-12-12 10:00:00");
        return server.state().insert("drug_orders", order);
    }

    /** The newest pay order of the stand-in. */
    protected JSONObject lastPayOrder() {
        List<Object> orders = server.state().table("pay_orders");
        return orders.isEmpty() ? null : (JSONObject) orders.get(orders.size() - 1);
    }

    /** A cash coupon of a new batch, taken by the account 1 and not used yet. */
    protected JSONObject takenCoupon(String name, int faceAmount, int condAmount) {
        JSONObject batch = new JSONObject();
        batch.put("cpBatchId", server.state().nextId("coupon_batches"));
        batch.put("cpName", name);
        batch.put("deductType", "CASH");
        batch.put("faceAmount", faceAmount);
        batch.put("condAmount", condAmount);
        batch.put("useEndDtime", "2099-12-31 23:59:59");
        server.state().insert("coupon_batches", batch);
        JSONObject coupon = new JSONObject();
        coupon.put("cpUseId", server.state().nextId("coupons"));
        coupon.put("usId", "1");
        coupon.put("cpBatchId", batch.getString("cpBatchId"));
        coupon.put("takeTime", "2026-12-12 08:00:00");
        coupon.put("useFlag", "N");
        server.state().insert("coupons", coupon);
        return coupon;
    }
}
