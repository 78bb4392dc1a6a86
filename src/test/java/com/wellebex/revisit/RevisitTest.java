package com.wellebex.revisit;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.register.RegFlowTestCase;
import com.wellebex.revisit.a1.activity.RevisitBugCardActivity;
import com.wellebex.revisit.a1.activity.RevisitBugCardSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying a doctor's revisit card from his home page: the card sets, ordering one and
 * paying it.
 */
public class RevisitTest extends RegFlowTestCase {

    private JSONObject freeSet;

    @After
    public void removeCards() {
        server.state().table("revisit_cards").clear();
        if (freeSet != null) {
            server.state().find("revisit_sets", "dcbId", "9801").getJSONArray("revisitSetList").remove(freeSet);
        }
    }

    /** 王明's revisit service leads to his card sets; the card bought is paid and in use. */
    @Test
    public void buyRevisitCard() {
        startAndLogin();
        Activity home = doctorHome();
        clickTextOpens(home, "复诊");
        Dialog service = ShadowDialog.getLatestDialog();
        tap(service.findViewById(R.id.docBuyCardLayout));
        Activity buy = waitForNext(home, 5000);
        assertEquals(RevisitBugCardActivity.class, buy.getClass());
        AdapterView<?> list = list(buy, "revisitCardLv");
        assertTrue(waitUntil(() -> rowOf(list, "9811") >= 0, 5000));
        assertTrue(waitForText(buy, "王明", 5000));
        // the doctor block is drawn whole above the card sets, down to its last line
        assertTrue(texts(buy).toString(), texts(buy).contains("擅长：冠心病、高血压"));

        // each card set is named: 复诊卡（3次）
        assertEquals("[复诊卡, （3次）, ¥80.00, 购买]", texts(list.getChildAt(rowOf(list, "9811"))).toString());
        tap(list.getChildAt(rowOf(list, "9811")).findViewById(R.id.buyRevisitBtn));
        assertTrue(waitUntil(() -> !rows("revisit_cards", "usId", "1").isEmpty(), 5000));
        List<JSONObject> cards = rows("revisit_cards", "usId", "1");
        assertEquals(1, cards.size());
        JSONObject card = cards.get(0);
        assertEquals("9811", card.getString("dcbsId"));
        assertEquals("NEW", card.getString("status"));

        Activity pay = waitForNext(buy, 5000);
        Activity result = payWithAlipay(pay);
        PayModule.markPaid(server.state(), PayModule.orderOf(server.state(), 7, card.getString("rprId")).getString("orderId"));
        assertEquals("NORMAL", card.getString("status"));
        assertEquals(RevisitBugCardSuccessActivity.class, result.getClass());
        // the success screen says so and names its three ways on
        assertTrue(texts(result).toString(), texts(result).containsAll(java.util.Arrays.asList("复诊卡购买成功", "查看复诊卡", "使用复诊卡", "返回我的")));
    }

    /** A free card set: the card ordered is settled as a revisit card (business type 7) and is in use at once. */
    @Test
    public void freeRevisitCardIsInUse() {
        freeSet = JSONObject.parseObject("{\"dcbsId\": 9813, \"revisitTimes\": 1, \"revisitUnit\": \"次\", \"revisitPrice\": 0.0}");
        server.state().find("revisit_sets", "dcbId", "9801").getJSONArray("revisitSetList").add(0, freeSet);
        startAndLogin();
        Activity home = doctorHome();
        clickTextOpens(home, "复诊");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.docBuyCardLayout));
        Activity buy = waitForNext(home, 5000);
        AdapterView<?> list = list(buy, "revisitCardLv");
        assertTrue(waitUntil(() -> rowOf(list, "9813") >= 0, 5000));
        tap(list.getChildAt(rowOf(list, "9813")).findViewById(R.id.buyRevisitBtn));
        Activity result = waitForNext(buy, 5000);
        assertEquals(RevisitBugCardSuccessActivity.class, result.getClass());
        assertEquals("NORMAL", rows("revisit_cards", "usId", "1").get(0).getString("status"));
    }
}
