package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: booking on behalf (add a slot): the chosen schedules are submitted with patient and card
 * as a waiting order.
 */
public class AddSlotOrderTest extends PatientFlowTestCase {

    @After
    public void removeOrders() {
        server.state().table("aro_orders").clear();
    }

    /** Job 44: submitting the chosen schedule with 张三 and his card stores a waiting order for the doctor. */
    @Test
    public void submitAddSlotOrder() {
        startAndLogin();
        RegDetailDTORes sch = new RegDetailDTORes();
        sch.setDayType(2);
        sch.setSchDate("2099-01-02");
        sch.setSchLevel("专家号");
        sch.setRegFee(20.0);
        sch.setReleaseTime("2099-01-02 08:00");
        ArrayList<RegDetailDTORes> chosen = new ArrayList<RegDetailDTORes>();
        chosen.add(sch);
        Intent extras = new Intent();
        extras.putExtra("hosId", 1001L);
        extras.putExtra("depId", 3001L);
        extras.putExtra("docId", 101L);
        extras.putExtra("doctorName", "王明");
        extras.putExtra("hosName", "第一人民医院");
        extras.putExtra("regType", 0);
        extras.putParcelableArrayListExtra("regAroSch", chosen);
        Activity submit = open(main, RegisterActionContants.ACTION_REG_WITHARO_SUBMIT_A1.val(), extras);

        choosePatientAndCard(submit, "张三", "0000123456");

        click(submit, "regHoldSubmitTV");
        assertTrue(waitUntil(() -> !rows("aro_orders", "usId", "1").isEmpty(), 5000));
        List<JSONObject> orders = rows("aro_orders", "usId", "1");
        assertEquals("101", orders.get(0).getString("docId"));
        assertEquals(0, orders.get(0).getIntValue("status"));
        assertEquals("8001", orders.get(0).getString("pcId"));
    }
}
