package com.wellebex.patient;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.ui.wheel.WheelVerticalView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Apply online for a new hospital card, from the patient's "add card" and the bind-card
 * screen's "apply online" entry.
 */
public class PatientCardRecordTest extends PatientFlowTestCase {

    private JSONObject p;

    @After
    public void removeMade() {
        server.state().table("cards").removeAll(rows("cards", "patId", p.get("patId")));
        server.state().table("patients").remove(p);
    }

    /** Area, address and submit: the hospital issues a card to the patient (one a person), shown on the success screen. */
    @Test
    public void applyOnlineForCard() throws Exception {
        p = PatientTest.seedPatient("郑一", "110101198808080553");
        Activity detail = clickTextOpens(myPatients(), "郑一");
        Activity hospitals = clickTextOpens(detail, "添加就诊卡");
        assertTrue(waitForText(hospitals, "第一人民医院", 5000));
        Activity add = clickTextOpens(hospitals, "第一人民医院");
        assertTrue(waitForText(add, app().getString(R.string.wellebex_patient_card_add_build_online), 5000));
        Activity record = clickTextOpens(add, app().getString(R.string.wellebex_patient_card_add_build_online));
        assertEquals("PatientCardRecordActivity", record.getClass().getSimpleName());
        // the guardian's optional fields say what they take
        assertEquals("监护人姓名", String.valueOf(((TextView) view(record, "guardianNameEdit")).getHint()));
        assertEquals("监护人身份证号", String.valueOf(((TextView) view(record, "guardianIdEdit")).getHint()));

        // the area picker: the stand-in's first province, city and county
        click(record, "patCsAreaBtn");
        Activity area = waitForNext(record, 5000);
        WheelVerticalView provinces = (WheelVerticalView) view(area, "patWvProvince");
        assertTrue(waitUntil(() -> provinces.getViewAdapter().getItemsCount() > 0, 5000));
        idle(300);
        // the names the three wheels draw in their middle rows
        assertEquals("浙江省", wheelText(provinces));
        assertEquals("杭州市", wheelText((WheelVerticalView) view(area, "patWvCity")));
        assertEquals("西湖区", wheelText((WheelVerticalView) view(area, "patWvCounty")));
        click(area, "patTvAreaConfirm");
        returnResult(record, area);
        assertEquals("浙江省杭州市西湖区", ((TextView) view(record, "patAreaTextView")).getText().toString());

        // an empty address is refused
        click(record, "submitBtn");
        assertTrue(waitUntil(() -> "请填写地址".equals(lastToast()), 5000));
        assertTrue(rows("cards", "patId", p.get("patId")).isEmpty());

        // the hospital has a card of the same person (another account's patient): one card a person
        JSONObject twin = PatientTest.seedPatient("郑一", p.getString("idCardNo"));
        twin.put("usId", "2");
        JSONObject twinCard = PatientTest.seedCard(twin, "7770003", "Y");
        type(record, "addressEdit", "文三路1号");
        click(record, "submitBtn");
        assertTrue(waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每位就诊人只能绑定一张就诊卡"), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        server.state().table("cards").remove(twinCard);
        server.state().table("patients").remove(twin);
        assertTrue(rows("cards", "patId", p.get("patId")).isEmpty());
        click(record, "submitBtn");
        Activity success = waitForNext(record, 5000);
        List<JSONObject> cards = rows("cards", "patId", p.get("patId"));
        assertEquals(1, cards.size());
        assertEquals("文三路1号", p.getString("addr"));
        assertTrue(waitForText(success, cards.get(0).getString("patCardNo"), 3000));
        // the new card's number is titled
        assertEquals(cards.get(0).getString("patCardNo"), textAfter(texts(success), "就诊卡号"));
        // 确定 goes back to the patient's detail, which lists the new card
        clickTextOpens(success, "确定");
        assertTrue(success.isFinishing() && add.isFinishing() && hospitals.isFinishing());
        assertTrue(waitForText(detail, cards.get(0).getString("patCardNo"), 5000));
    }

    /** The text of the wheel's current row, as the wheel draws it. */
    @SuppressWarnings("unchecked")
    private static String wheelText(WheelVerticalView wheel) throws Exception {
        java.lang.reflect.Field shown = com.wellebex.ui.wheel.AbstractWheel.class.getDeclaredField("itemViews");
        shown.setAccessible(true);
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        android.view.View row = ((android.util.SparseArray<android.view.View>) shown.get(wheel)).get(wheel.getCurrentItem());
        TextView name = (TextView) row.findViewById(R.id.country_name);
        assertTrue(name.getHeight() > 0);
        return name.getText().toString();
    }
}
