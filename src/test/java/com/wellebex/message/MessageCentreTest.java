package com.wellebex.message;

import android.app.Activity;
import android.view.ViewGroup;

import com.wellebex.message.a1.activity.MessageSysListActivity;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 89: the message tab of the home screen lists the notices the backend kept for the user
 * (fetched once the user has logged in) and opens the notice list.
 */
public class MessageCentreTest extends AccountsTestCase {

    /** position of the message tab in the bottom bar */
    private static final int MESSAGE_TAB = 1;

    @Test
    public void noticesShowInTheMessageTab() {
        meTab();
        ViewGroup bar = (ViewGroup) main.findViewById(id(main, "mainBarGroup"));
        bar.getChildAt(MESSAGE_TAB).performClick();
        idle(1500);
        // the newest of the seeded notices of the account
        assertTrue(texts(main).toString(), waitForText(main, "预约成功", 5000));
        main.findViewById(id(main, "messageSysLayout")).performClick();
        Activity list = waitForNext(main, 3000);
        assertScreen(MessageSysListActivity.class, list);
        assertTrue(waitForText(list, "系统维护通知", 3000));
        // fetched messages are handed out once
        assertTrue(server.state().find("messages", "uuid", "1").getBooleanValue("delivered"));
    }
}
