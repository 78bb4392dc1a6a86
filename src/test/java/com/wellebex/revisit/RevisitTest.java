package com.wellebex.revisit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 87: buying a doctor's revisit card: the card sets, ordering one (unpaid until paid).
 */
public class RevisitTest extends PatientFlowTestCase {

    /** Job 87: the doctor's card sets are listed; buying one orders an unpaid card of that set. */
    @Test
    public void buyRevisitCard() {
        startAndLogin();
        DocDetailRes doc = new DocDetailRes();
        doc.setDocId(101L);
        doc.setName("王明");
        doc.setHosId(1001L);
        Intent extras = new Intent();
        extras.putExtra("dcbId", "9801");
        extras.putExtra(DocDetailRes.class.getName(), doc);
        Activity buy = open(main, RevisitActionContants.ACTION_REVISIT_BUYCARD_DETAIL_V1.val(), extras);
        AdapterView<?> list = list(buy, "revisitCardLv");
        assertTrue(waitUntil(() -> rowOf(list, "9811") >= 0, 5000));

        int pos = rowOf(list, "9811");
        View row = ((ListAdapter) list.getAdapter()).getView(pos, null, list);
        idle(600);
        row.findViewById(buy.getResources().getIdentifier("buyRevisitBtn", "id", buy.getPackageName())).performClick();
        assertTrue(waitUntil(() -> !rows("revisit_cards", "usId", "1").isEmpty(), 5000));
        List<JSONObject> cards = rows("revisit_cards", "usId", "1");
        JSONObject card = cards.get(cards.size() - 1);
        assertEquals("9811", card.getString("dcbsId"));
        assertEquals("WAIT_PAY", card.getString("status"));
        server.state().table("revisit_cards").removeAll(cards);
    }
}
