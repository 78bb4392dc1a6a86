package com.wellebex.queue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.queue.a1.activity.QueueListActivity;
import com.wellebex.register.RegFlowTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * My place in today's queue, found from the home menu by hospital, patient and card, and
 * setting a queue reminder and cancelling it.
 */
public class QueueTest extends RegFlowTestCase {

    private JSONObject reg;

    @After
    public void removeRegistration() {
        server.state().table("registrations").remove(reg);
        server.state().table("queue_alerts").clear();
    }

    /** 排队叫号 shows today's registration in its queue (people ahead); a reminder set on it is kept, and cancelled by the switch. */
    @Test
    public void queuePlaceAndReminder() {
        // the account's registration for today: number 9 of schedule 5001, whose clinic calls number 1
        reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(server.state().nextId("registrations")));
        reg.put("usId", "1");
        reg.put("patId", 7001);
        reg.put("patName", "张三");
        reg.put("idCardNo", "440106198001010019");
        reg.put("hosId", 1001);
        reg.put("schId", 5001);
        reg.put("docId", 101);
        reg.put("docName", "王明");
        reg.put("deptName", "心内科");
        reg.put("takeIndex", "9");
        reg.put("dayType", 1);
        reg.put("expectStime", "10:00");
        reg.put("expectEtime", "10:30");
        reg.put("expectDate", stubserver.modules.DoctorModule.today());
        reg.put("regStatus", 1);
        reg.put("payStatus", 2);
        reg.put("olPayFlag", 1);
        reg.put("cost", 20.0);
        reg.put("createTime", "2026-01-01 08:00:00");
        server.state().insert("registrations", reg);

        startAndLogin();
        Activity select = homeCell("排队叫号");
        click(select, "patSelectLlHos");
        Activity hospitals = waitForNext(select, 5000);
        AdapterView<?> hosList = list(hospitals, "hosListLv");
        assertTrue(waitUntil(() -> rowOf(hosList, HOSPITAL) >= 0, 5000));
        clickRow(hosList, rowOf(hosList, HOSPITAL));
        returnResult(select, hospitals);
        click(select, "patSelectBtnSelect");
        Activity patients = waitForNext(select, 5000);
        Activity cards = pickRow(patients, "patLvList", "张三");
        AdapterView<?> cardList = list(cards, "patSelLvCardList");
        assertTrue(waitUntil(() -> rowOf(cardList, "0000123456") >= 0, 5000));
        clickRow(cardList, rowOf(cardList, "0000123456"));
        returnResult(select, returnResult(patients, cards));
        click(select, "roundCornerBtnGreen");

        Activity queue = waitForNext(select, 5000);
        assertEquals(QueueListActivity.class, queue.getClass());
        assertTrue(waitForText(queue, "王明", 5000));
        AdapterView<?> list = list(queue, "queueListLv");
        View row = list.getChildAt(rowOf(list, "王明"));
        View remind = row.findViewById(R.id.queueTgbAddRemind);
        // the reminder switch, a switch's size, sits beside its word
        assertTrue(remind.getWidth() + " px", remind.getWidth() < row.getWidth() / 2);
        assertTrue(texts(row).toString(), texts(row).contains(app().getString(R.string.wellebex_queue_alert_name)));
        // the people ahead are shown, and the doctor's photo has its size (it was a speck)
        assertTrue(texts(row).toString(), texts(row).contains("7"));
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), row.findViewById(R.id.queueRivItemdoc).getHeight());
        tap(remind);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog's OK, shake and ring, each with its word
        String shown = texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("震动") && shown.contains("响铃"));
        // on white: the window is see-through, and its words lay over the dimmed list
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) ((View) findText(dialog.getWindow().getDecorView(), "震动").getParent()).getBackground()).getColor());
        // 震动 shows its state, on at first and off once tapped, a 16 dp mark of another colour (it showed none, then a speck)
        android.widget.TextView shake = (android.widget.TextView) findText(dialog.getWindow().getDecorView(), "震动");
        android.graphics.drawable.Drawable on = shake.getCompoundDrawables()[0];
        tap(shake);
        android.graphics.drawable.Drawable off = shake.getCompoundDrawables()[0];
        assertEquals(Math.round(16 * app().getResources().getDisplayMetrics().density), off.getIntrinsicWidth());
        assertNotEquals(((android.graphics.drawable.GradientDrawable) on.getCurrent()).getColor().getDefaultColor(),
                ((android.graphics.drawable.BitmapDrawable) off).getBitmap().getPixel(8, 8));
        tap(findText(dialog.getWindow().getDecorView(), app().getString(R.string.wellebex_dialog_confirm_hint)));
        assertTrue(waitUntil(() -> server.state().find("queue_alerts", "queueId", "Q" + reg.getString("regId")) != null, 5000));
        assertEquals("9", server.state().find("queue_alerts", "queueId", "Q" + reg.getString("regId")).getString("num"));
        // the switch shows the reminder set; tapped again it cancels it
        com.wellebex.ui.switchbtn.ToggleButton set = (com.wellebex.ui.switchbtn.ToggleButton) list.getChildAt(scrollToRow(list, "王明") - list.getFirstVisiblePosition()).findViewById(R.id.queueTgbAddRemind);
        assertTrue(set.isToggleOn());
        tap(set);
        assertTrue(waitUntil(() -> server.state().find("queue_alerts", "queueId", "Q" + reg.getString("regId")) == null, 5000));
        assertFalse(((com.wellebex.ui.switchbtn.ToggleButton) list.getChildAt(scrollToRow(list, "王明") - list.getFirstVisiblePosition()).findViewById(R.id.queueTgbAddRemind)).isToggleOn());
    }
}
