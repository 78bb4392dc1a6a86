package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorListActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 78: describe the illness to a chosen doctor and submit the consultation request; a paid
 * service goes on to the payment screen.
 */
public class ConsultRequestTest extends ConsultTestCase {

    @Test
    public void submitRequestOpensPayment() {
        Activity desc = describeToWangMing();
        int before = server.state().table("consultations").size();
        submitDescription(desc, "胸闷两天，活动后加重，夜间有时憋醒");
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
        Activity desc = describeToWangMing();
        int before = server.state().table("consultations").size();
        submitDescription(desc, "胸闷");
        idle(1000);
        assertEquals(before, server.state().table("consultations").size());
        assertTrue(!desc.isFinishing());
    }

    /**
     * From the home menu 在线咨询: the doctor 王明's row, his home, its 在线咨询 service and the
     * picture-and-text item of the service dialog, with the account's default patient chosen.
     */
    private Activity describeToWangMing() {
        startAndLogin();
        Activity list = homeMenu("在线咨询");
        assertScreen(OnlinetreatDoctorListActivity.class, list);
        runFor(2000);
        assertTrue(texts(list).toString(), texts(list).contains("王明"));
        Activity home = clickTextOpens(list, "王明");
        assertScreen(DoctorDetailActivity.class, home);
        runFor(2000);
        assertTrue(texts(home).toString(), texts(home).contains("在线咨询"));
        clickTextOpens(home, "在线咨询");
        runFor(1000);
        View service = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(service).toString(), texts(service).contains("¥30.00"));
        tap(findText(service, "图文咨询"));
        tap(findText(service, home.getString(com.wellebex.R.string.wellebex_doctor_quick_consul)));
        Activity desc = waitForNext(home, 5000);
        assertScreen(OnlinetreatDiseaseDescActivity.class, desc);
        runFor(1500);
        assertTrue(texts(desc).toString(), texts(desc).contains("张三"));
        return desc;
    }
}
