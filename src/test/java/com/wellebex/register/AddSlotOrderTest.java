package com.wellebex.register;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.register.a1.activity.RegAroOrderDetailActivity;
import com.wellebex.register.a1.activity.RegAroSuccessActivity;
import com.wellebex.register.a1.activity.RegWithholdIntroActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking on behalf (add a slot) for a fully booked doctor: its intro, the chosen
 * schedule submitted with patient and card as a waiting order, the order's status and cancelling it.
 */
public class AddSlotOrderTest extends RegFlowTestCase {

    @After
    public void removeOrders() {
        server.state().table("aro_orders").clear();
    }

    /** 林医生's full schedule offers the add-slot service; its order waits, shows its status and is cancelled. */
    @Test
    public void addSlotOrderAndCancel() {
        startAndLogin();
        Activity schedule = fullyBookedDoctor();
        Activity intro = clickTextOpens(schedule, app().getString(R.string.wellebex_doctor_withhold_btn));
        assertEquals(RegWithholdIntroActivity.class, intro.getClass());
        // the service's declaration page (intro_pages.json) is shown
        WebView page = (WebView) ((ViewGroup) view(intro, "webView")).getChildAt(0);
        assertTrue(waitUntil(() -> String.valueOf(Shadows.shadowOf(page).getLastLoadedUrl()).endsWith("/files/agent_reg.html"), 5000));
        click(intro, "nextBtn");
        Activity choose = waitForNext(intro, 5000);
        AdapterView<?> schedules = list(choose, "mRegHoldListLv");
        // 林医生's one schedule, tomorrow morning
        assertTrue(waitUntil(() -> rowOf(schedules, "\"dayTypeDesc\":\"上午\"") >= 0, 5000));
        assertTrue(texts(choose).toString(), texts(choose).contains("林医生" + app().getString(R.string.wellebex_register_aro_customservice)));
        // its release time is titled
        assertTrue(texts(choose).toString(), textAfter(texts(choose), app().getString(R.string.wellebex_register_aro_release_time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        clickRow(schedules, rowOf(schedules, "\"dayTypeDesc\":\"上午\""));
        // the chosen row's 取消选择 is readable on its band (4.5:1 at least)
        TextView chosen = (TextView) findText(choose.getWindow().getDecorView(), app().getString(R.string.wellebex_register_cancle_reg_hold));
        assertTrue(ColorUtils.calculateContrast(chosen.getCurrentTextColor(), ((ColorDrawable) chosen.getBackground().getCurrent()).getColor()) >= 4.5);
        click(choose, "mPostPatientInfoTV");
        Activity submit = waitForNext(choose, 5000);
        choosePatientAndCard(submit, "张三", "0000123456");
        click(submit, "regHoldSubmitTV");
        Activity success = waitForNext(submit, 5000);
        assertEquals(RegAroSuccessActivity.class, success.getClass());
        // the step bar's longest step, 提交就诊人, keeps to one line
        assertEquals(1, ((TextView) view(success, "aroSubmitPatTV")).getLineCount());
        List<JSONObject> orders = rows("aro_orders", "usId", "1");
        assertEquals(1, orders.size());
        JSONObject order = orders.get(0);
        assertEquals("104", order.getString("docId"));
        assertEquals("8001", order.getString("pcId"));
        assertEquals(0, order.getIntValue("status"));

        click(success, "checkOrderTV");
        Activity status = waitForNext(success, 5000);
        assertEquals(RegAroOrderDetailActivity.class, status.getClass());
        assertTrue(waitForText(status, "林医生", 5000));
        // each schedule of the order with its weekday and its status in words, below the order (scrolled to)
        AdapterView<?> items = list(status, "regOrderStatusLV");
        items.setSelection(items.getCount() - 1);
        idle(300);
        String shown = texts(status).toString();
        String weekday = order.getJSONArray("arItems").getJSONObject(0).getString("weekTypeDesc");
        assertTrue(shown, shown.contains("等待代约") && shown.contains("未放号") && weekday.matches("周.") && shown.contains(weekday));
        // and no spinner below them: nothing more is loading
        assertTrue(!shown(status.findViewById(R.id.cube_views_load_more_default_footer_progress_bar)));
        click(status, "regAroBackNumTV");
        confirmDialog();
        assertTrue(waitUntil(() -> order.getIntValue("status") == 2, 5000));
        assertTrue(waitForText(status, "已取消", 5000));
    }
}
