package com.wellebex.creditmedical;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 57: the hospitals offering credit medical, split into not opened and opened.
 */
public class CreditMedicalHosListTest extends PayTestSupport {

    @Test
    public void anOpenedHospitalIsListedAmongTheOpenedOnes() {
        Activity home = startLoggedIn();
        long hosId = Long.parseLong(server.state().nextId("credit_hospitals"));
        JSONObject hos = new JSONObject();
        hos.put("hosId", hosId);
        hos.put("name", "测试医院" + hosId);
        server.state().insert("credit_hospitals", hos);
        JSONObject opened = new JSONObject();
        opened.put("usId", "1");
        opened.put("hosId", hosId);
        server.state().insert("credit_user_hos", opened);

        Activity list = open(home, new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_HOS_LIST_A1.val()));
        idle(1500);
        // rows: header "not opened", ..., header "opened", ..., the new hospital after the second header
        int headers = 0;
        boolean foundAfterOpenedHeader = false;
        for (Object item : listItems(list)) {
            HosListRes row = (HosListRes) item;
            if (row.getHosId() == null) {
                headers++;
            } else if (headers == 2 && ("测试医院" + hosId).equals(row.getName())) {
                foundAfterOpenedHeader = true;
            }
        }
        assertTrue(foundAfterOpenedHeader);
    }
}
