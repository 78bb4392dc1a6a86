package com.wellebex.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.message.a1.activity.MessageSysDetailActivity;
import com.wellebex.message.a1.activity.MessageSysListActivity;
import com.wellebex.onlinetreatment.ConsultTestCase;
import com.wellebex.register.a1.activity.RegRecordDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.modules.MessageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message tab of the home screen lists the notices the backend kept for the user
 * (fetched once the user has logged in), opens the notice list, and a notice opens its own page:
 * the seeded 预约成功 notice (messages.json, bizId 9001) opens the record of its registration.
 * The notices are the account's: after logout the tab's badge goes, and another account sees none.
 */
public class MessageCentreTest extends ConsultTestCase {

    /** position of the message tab in the bottom bar */
    private static final int MESSAGE_TAB = 1;

    @Test
    public void noticesShowInTheMessageTabAndOpenTheirPage() {
        JSONObject notice = MessageModule.send(server.state(), "1", "notice", "门诊楼电梯检修通知", "门诊楼电梯周日停用");
        notice.put("url", "http://127.0.0.1:" + SERVER_PORT + "/files/notice.html");
        loggedIn();
        tap(((ViewGroup) main.findViewById(id(main, "mainBarGroup"))).getChildAt(MESSAGE_TAB));
        // the newest notice kept for the account
        assertTrue(texts(main).toString(), waitForText(main, "门诊楼电梯检修通知", 5000));
        tap(main.findViewById(id(main, "messageSysLayout")));
        Activity list = waitForNext(main, 3000);
        assertScreen(MessageSysListActivity.class, list);
        runFor(2000);
        MessageResDB row = null;
        for (Object item : listItems(list)) {
            if (item instanceof MessageResDB && ((MessageResDB) item).getContent().contains("门诊楼电梯检修通知")) {
                row = (MessageResDB) item;
            }
        }
        // fetched messages are handed out once
        assertTrue(notice.getBooleanValue("delivered"));

        String shown = null;
        for (String text : texts(list)) {
            shown = text.contains("门诊楼电梯") ? text : shown;
        }
        assertTrue(texts(list).toString(), row != null && shown != null);
        Activity page = clickTextOpens(list, shown);
        assertScreen(MessageSysDetailActivity.class, page);
        WebView web = (WebView) ((ViewGroup) page.findViewById(id(page, "messagesysDetailCvContent"))).getChildAt(0);
        assertEquals(notice.getString("url"), Shadows.shadowOf(web).getLastLoadedUrl());

        page.finish();
        String reg = null;
        for (String text : texts(list)) {
            reg = text.contains("预约成功") ? text : reg;
        }
        Activity record = clickTextOpens(list, reg);
        assertScreen(RegRecordDetailActivity.class, record);
        for (String text : new String[] {"王明", "张三", "2026-12-03"}) {
            assertTrue(texts(record).toString(), waitForText(record, text, 5000));
        }
        // the booking is paid (the seed had it still paying: 挂号中, 支付中)
        assertTrue(texts(record).toString(), texts(record).contains(record.getString(com.wellebex.R.string.wellebex_common_pay_status_pay_success_hint)));
        assertEquals("9001", lastCall("80070", "120").getJSONObject("body").getString("regId"));

        // the notices are the account's: after logout, another account on the phone sees none of them
        record.finish();
        list.finish();
        idle(500);
        View tab = ((ViewGroup) main.findViewById(id(main, "mainBarGroup"))).getChildAt(MESSAGE_TAB);
        // the tab's title and the badge with the account's unread count
        assertEquals(texts(tab).toString(), 2, texts(tab).size());
        Activity settings = clickTextOpens(tapMeTab(), string("wellebex_user_setting_hint"));
        tap(settings.findViewById(id(settings, "loginOutBtn")));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录"));
        idle(1000);
        assertEquals("[消息]", texts(tab).toString());
        JSONObject other = new JSONObject();
        other.put("usId", server.state().nextId("accounts"));
        other.put("phoneNo", newPhone());
        other.put("password", PASSWORD);
        server.state().insert("accounts", other);
        passwordLogin(clickTextOpens(main, "请登录"), other.getString("phoneNo"), PASSWORD);
        tap(tab);
        idle(1000);
        assertEquals("[消息]", texts(tab).toString());
        assertEquals(string("wellebex_message_main_empty"), ((TextView) main.findViewById(id(main, "messageSysSummaryTv"))).getText().toString());
        tap(main.findViewById(id(main, "messageSysLayout")));
        Activity otherList = waitForNext(main, 3000);
        runFor(2000);
        assertEquals(0, listItems(otherList).size());
    }
}
