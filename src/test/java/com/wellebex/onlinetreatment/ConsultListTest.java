package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Jobs 82 and 90: an online treatment the user has paid for shows in "my consultations", and its
 * doctor among "my doctors".
 */
public class ConsultListTest extends ConsultTestCase {

    /** A paid, still going online treatment of the seeded account with doctor 103. */
    private JSONObject paidConsultation() {
        JSONObject cons = new JSONObject(true);
        cons.put("consId", Long.valueOf(server.state().nextId("consultations")));
        cons.put("usId", "1");
        cons.put("consType", "OLT");
        cons.put("consTypeName", "在线诊疗");
        cons.put("regStatus", 1);
        cons.put("oltStatus", 0);
        cons.put("consStatus", "CONSULTING");
        cons.put("payStatus", 2);
        cons.put("docId", 103L);
        cons.put("hosId", 1001L);
        cons.put("patId", 7001L);
        cons.put("patWords", "饭后胃痛一周");
        cons.put("consPrice", 25.0);
        cons.put("createTime", "2026-12-13 09:00:00");
        return server.state().insert("consultations", cons);
    }

    @Test
    public void myConsultationsListThePaidConsultation() {
        JSONObject cons = paidConsultation();
        loggedIn();
        Activity list = launch(new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val()).setPackage(app().getPackageName()));
        runFor(2000);
        boolean listed = false;
        for (Object item : listItems(list)) {
            listed |= item instanceof OnlineRegRes && ((OnlineRegRes) item).getConsId() == cons.getLongValue("consId");
        }
        assertTrue(String.valueOf(listItems(list)), listed);
    }

    @Test
    public void myDoctorsListTheConsultedDoctor() {
        paidConsultation();
        loggedIn();
        Activity list = launch(new Intent(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val()).setPackage(app().getPackageName()));
        runFor(2000);
        boolean listed = false;
        for (Object item : listItems(list)) {
            listed |= item instanceof MessageMyDocRes && Long.valueOf(103L).equals(((MessageMyDocRes) item).getDocId());
        }
        assertTrue(String.valueOf(listItems(list)), listed);
    }
}
