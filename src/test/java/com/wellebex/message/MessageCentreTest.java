package com.wellebex.message;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.message.a1.activity.MessageSysListActivity;
import com.wellebex.onlinetreatment.ConsultTestCase;

import org.junit.Test;

import stubserver.modules.MessageModule;

import static org.junit.Assert.assertTrue;

/**
 * Job 89: the message tab of the home screen lists the notices the backend kept for the user
 * (fetched once the user has logged in) and opens the notice list.
 */
public class MessageCentreTest extends ConsultTestCase {

    /** position of the message tab in the bottom bar */
    private static final int MESSAGE_TAB = 1;

    @Test
    public void noticesShowInTheMessageTab() {
        JSONObject notice = MessageModule.send(server.state(), "1", "notice", "门诊楼电梯检修通知", "门诊楼电梯周日停用");
        loggedIn();
        ViewGroup bar = (ViewGroup) main.findViewById(id(main, "mainBarGroup"));
        bar.getChildAt(MESSAGE_TAB).performClick();
        idle(1500);
        // the newest notice kept for the account
        assertTrue(texts(main).toString(), waitForText(main, "门诊楼电梯检修通知", 5000));
        main.findViewById(id(main, "messageSysLayout")).performClick();
        Activity list = waitForNext(main, 3000);
        assertScreen(MessageSysListActivity.class, list);
        runFor(2000);
        boolean listed = false;
        for (Object item : listItems(list)) {
            listed |= item instanceof MessageResDB && ((MessageResDB) item).getContent().contains("门诊楼电梯检修通知");
        }
        assertTrue(listed);
        // fetched messages are handed out once
        assertTrue(notice.getBooleanValue("delivered"));
    }
}
