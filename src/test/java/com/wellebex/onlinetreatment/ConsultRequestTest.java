package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 78: describe the illness to a chosen doctor and submit the consultation request; a paid
 * service goes on to the payment screen.
 */
public class ConsultRequestTest extends ConsultTestCase {

    /** Opens the description screen as the doctor's service list does for doctor 101's picture-and-text service. */
    private Activity openDescription() {
        loggedIn();
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val()).setPackage(app().getPackageName());
        intent.putExtra("hosId", 1001L);
        intent.putExtra("doctorId", 101L);
        intent.putExtra("consType", "PHOTO_TEXT");
        Activity desc = launch(intent);
        assertScreen(OnlinetreatDiseaseDescActivity.class, desc);
        // the default patient of the account is chosen
        assertTrue(waitForText(desc, "张三", 3000));
        return desc;
    }

    @Test
    public void submitRequestOpensPayment() {
        Activity desc = openDescription();
        int before = server.state().table("consultations").size();
        ((EditText) desc.findViewById(id(desc, "disDescEt"))).setText("胸闷两天，活动后加重，夜间有时憋醒");
        desc.findViewById(id(desc, "disSubmitBtn")).performClick();
        Activity pay = waitForNext(desc, 5000);
        assertScreen(OnlinetreatPayActivity.class, pay);
        assertEquals(before + 1, server.state().table("consultations").size());
        JSONObject cons = server.state().table("consultations").getJSONObject(before);
        assertEquals(101L, cons.getLongValue("docId"));
        assertEquals(7001L, cons.getLongValue("patId"));
        assertEquals("NEW", cons.getString("consStatus"));
        assertEquals(30.0, cons.getDoubleValue("consPrice"), 0.001);
    }

    @Test
    public void tooShortDescriptionIsNotSent() {
        Activity desc = openDescription();
        int before = server.state().table("consultations").size();
        ((EditText) desc.findViewById(id(desc, "disDescEt"))).setText("胸闷");
        desc.findViewById(id(desc, "disSubmitBtn")).performClick();
        idle(1000);
        assertEquals(before, server.state().table("consultations").size());
        assertTrue(!desc.isFinishing());
    }
}
