package com.wellebex.servicewindow;

import android.app.Activity;
import android.view.ViewGroup;

import com.wellebex.article.a1.activity.BannerAdvertActvity;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.servicewindow.a1.activity.ServiceWindowHosInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A hospital's service window (its broadcast articles and menus) from the service window
 * tab, and its introduction.
 */
public class ServiceWindowTest extends PatientFlowTestCase {

    @Test
    public void windowOfAHospital() {
        startApp();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(2));
        assertTrue(waitForText(main, "儿童医院", 5000));
        // each hospital's logo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(main, "hosIvLogo").getHeight());
        Activity window = clickTextOpens(main, "第一人民医院");
        assertTrue(waitForText(window, "门诊楼电梯检修通知", 8000));
        assertTrue(texts(window).contains("本院开通夜间门诊"));
        assertTrue(texts(window).contains("就医服务"));
        assertTrue(texts(window).contains("医院导航"));
        // the headline notice (no cover picture) opens its article when its title is touched
        touch(findText(window.getWindow().getDecorView(), "门诊楼电梯检修通知"));
        assertEquals(BannerAdvertActvity.class, waitForNext(window, 3000).getClass());

        Activity intro = clickTextOpens(window, "医院介绍");
        assertEquals(ServiceWindowHosInfoActivity.class, intro.getClass());
        assertTrue(waitForText(intro, server.state().find("hospitals", "hosId", 1001).getString("summary"), 5000));
    }
}
