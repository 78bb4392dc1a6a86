package com.wellebex.servicewindow;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.hosnavi.a1.activity.HosMapActivity;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 97: a hospital's service window (its broadcast articles and menus) and a menu taken from it.
 */
public class ServiceWindowTest extends PatientFlowTestCase {

    @Test
    public void windowOfAHospital() {
        main = startApp();
        // the hospital as the service-window tab's list hands it over
        HosListRes hos = JSON.parseObject(server.state().find("hospitals", "hosId", 1001).toJSONString(), HosListRes.class);
        Intent extras = new Intent();
        extras.putExtra("hosListRes", hos);
        Activity window = open(main, ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val(), extras);
        assertTrue(waitForText(window, "门诊楼电梯检修通知", 8000));
        assertTrue(texts(window).toString().contains("本院开通夜间门诊"));
        assertTrue(texts(window).toString().contains("就医服务"));

        // the single-menu tab "hospital navigation" opens the map of this hospital
        ViewGroup bar = (ViewGroup) view(window, "serviceWindowBottomBar");
        idle(600);
        bar.getChildAt(1).performClick();
        Activity map = waitForNext(window, 5000);
        assertEquals(HosMapActivity.class, map.getClass());
        assertTrue(texts(map).toString().contains("第一人民医院"));
    }
}
