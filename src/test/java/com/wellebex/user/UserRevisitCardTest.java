package com.wellebex.user;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.user.a1.activity.UserMyRevisitCardListActivity;
import com.wellebex.user.a1.activity.UserRevisitCardExplainActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 22: my revisit cards: usable ones are listed, unpaid ones are not; and their explanation.
 */
public class UserRevisitCardTest extends AccountsTestCase {

    @Test
    public void listsUsableCards() {
        card("NORMAL", 7, "周");
        card("NEW", 9, "月");
        Activity list = clickTextOpens(meTab(), string("wellebex_user_revisit__card_center"));
        assertScreen(UserMyRevisitCardListActivity.class, list);
        loaded();
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("（7周）"));
        assertFalse(rowTexts(list).contains("（9月）"));
        // the usable card's row names the card and offers to use it
        assertTrue(rowTexts(list).toString(), rowTexts(list).containsAll(java.util.Arrays.asList(
                string("wellebex_my_revisi_card_name"), string("wellebex_doctor_use_card"))));

        // the explanation is the page the backend's REVISIT_INTRODUCTION_URL names
        Activity explain = clickTextOpens(list, string("wellebex_user_revisit_explain_hint"));
        assertScreen(UserRevisitCardExplainActivity.class, explain);
        idle(1000);
        CustomWebView web = (CustomWebView) explain.findViewById(id(explain, "revisitExplainWebview"));
        assertEquals(server.state().find("system_params", "paramCode", "REVISIT_INTRODUCTION_URL").getString("paramValue"),
                Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    private void card(String status, int times, String unit) {
        JSONObject c = new JSONObject(true);
        c.put("rprId", server.state().nextId("revisit_cards"));
        c.put("usId", "1");
        c.put("docId", 101);
        c.put("revisitTimes", times);
        c.put("residuesTimes", times);
        c.put("revisitUnit", unit);
        c.put("price", 30.0);
        c.put("status", status);
        c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.state().insert("revisit_cards", c);
    }
}
