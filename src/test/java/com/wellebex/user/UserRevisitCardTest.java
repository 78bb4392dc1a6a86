/*
 * Tests the revisit card list reached from the Me tab. Two cards for usId "1" are written straight
 * into the fake server's revisit_cards table before the list opens, so the screen loads them on
 * its first fetch. The test checks three things. Only the NORMAL card is listed, and its row shows
 * the card name, hospital and doctor limit. Its use button leads to the doctor page. The
 * explanation screen loads the URL stored under REVISIT_INTRODUCTION_URL.
 */
package com.wellebex.user;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.user.a1.activity.UserMyRevisitCardListActivity;
import com.wellebex.user.a1.activity.UserRevisitCardExplainActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * My revisit cards: usable ones are listed, unpaid ones are not; one is used; and their explanation.
 */
public class UserRevisitCardTest extends AccountsTestCase {

    @Test
    public void listsUsableCards() {
        // The 7 and 周 passed here become the label （7周） that the list is searched for, and the NEW
        // card's 9 and 月 give （9月）, which must stay absent, so the two labels tell the cards
        // apart.
        card("NORMAL", 7, "周");
        card("NEW", 9, "月");
        Activity list = clickTextOpens(meTab(), string("wellebex_user_revisit__card_center"));
        assertScreen(UserMyRevisitCardListActivity.class, list);
        loaded();
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("（7周）"));
        assertFalse(rowTexts(list).contains("（9月）"));
        // the usable card's row, as drawn, names the card, where and how it is used, and its use
        // button opens the doctor's page
        View time = findText(list.getWindow().getDecorView(), "（7周）");
        assertNotNull(texts(list).toString(), time);
        // The row is taken as the time label's grandparent, so the lookup depends on the label
        // sitting exactly two levels below the row's root view.
        View row = (View) time.getParent().getParent();
        // The reminder hint and the hospital name are expected as one joined text, with no
        // separator between them.
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList(string("wellebex_my_revisi_card_name"),
                string("wellebex_my_revisit_remind_hint") + "第一人民医院", "限王明医生复诊咨询使用")));
        tap(findText(row, string("wellebex_doctor_use_card")));
        assertScreen(DoctorDetailActivity.class, waitForNext(list, 3000));

        // the explanation is the page the backend's REVISIT_INTRODUCTION_URL names
        Activity explain = clickTextOpens(list, string("wellebex_user_revisit_explain_hint"));
        assertScreen(UserRevisitCardExplainActivity.class, explain);
        idle(1000);
        CustomWebView web = (CustomWebView) explain.findViewById(id(explain, "revisitExplainWebview"));
        // The whole loaded URL must equal the stored value, not just end with it as the agreement
        // page check does.
        assertEquals(server.state().find("system_params", "paramCode", "REVISIT_INTRODUCTION_URL").getString("paramValue"),
                Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    /**
     * Writes one revisit card row for usId "1" and doctor 101, priced 30.0, with the given status,
     * count and unit.
     */
    private void card(String status, int times, String unit) {
        // The true argument makes fastjson keep the fields in insertion order.
        JSONObject c = new JSONObject(true);
        c.put("rprId", server.state().nextId("revisit_cards"));
        c.put("usId", "1");
        c.put("docId", 101);
        c.put("revisitTimes", times);
        // The remaining times start equal to the total, so the card is seeded as never used.
        c.put("residuesTimes", times);
        c.put("revisitUnit", unit);
        c.put("price", 30.0);
        c.put("status", status);
        // The creation time is now, formatted in the JVM's default time zone.
        c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.state().insert("revisit_cards", c);
    }
}
