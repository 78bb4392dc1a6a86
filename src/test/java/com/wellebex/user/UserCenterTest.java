package com.wellebex.user;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "Me" tab shows how many patients and followed doctors the account has.
 */
public class UserCenterTest extends AccountsTestCase {

    @Test
    public void showsCounts() {
        account(PHONE).put("nickName", null);
        Activity me = meTab();
        // an account with no nickname reads 未设置昵称, readable on the tab
        TextView name = (TextView) me.findViewById(id(me, "userTvName"));
        assertEquals(string("wellebex_user_nickname_empty_hint"), name.getText().toString());
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(name.getCurrentTextColor(),
                me.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 4.5);
        account(PHONE).put("nickName", "张三");
        // right after the login the tab shows the account's patients
        assertEquals(String.valueOf(server.state().where("patients", "usId", "1").size()), text(me, "userTvPatientNum"));
        // the account follows three doctors, one more than it has patients, so the counts differ
        for (int docId : new int[] {101, 102, 103}) {
            JSONObject follow = new JSONObject(true);
            follow.put("usId", "1");
            follow.put("docId", docId);
            follow.put("hosId", server.state().find("doctors", "docId", docId).get("hosId"));
            server.state().insert("follows", follow);
        }
        // back to the home tab and to "Me" again: the tab asks for the counts when it is shown
        android.view.ViewGroup bar = (android.view.ViewGroup) me.findViewById(id(me, "mainBarGroup"));
        tap(bar.getChildAt(0));
        tapMeTab();
        idle(1000);
        int patients = server.state().where("patients", "usId", "1").size();
        int follows = server.state().where("follows", "usId", "1").size();
        assertEquals(String.valueOf(patients), text(me, "userTvPatientNum"));
        assertEquals(String.valueOf(follows), text(me, "userTvAttentionNum"));
        // the 收货地址 line is part of the profile row: it opens the profile, where addresses are kept
        Activity info = clickTextOpens(me, me.getString(com.wellebex.R.string.wellebex_user_addr_hint));
        assertEquals("UserInfoActivity", info.getClass().getSimpleName());
        assertTrue(texts(info).contains(me.getString(com.wellebex.R.string.wellebex_user_addr_hint)));
    }

    private static String text(Activity activity, String idName) {
        TextView view = (TextView) activity.findViewById(id(activity, idName));
        assertEquals(true, shown(view));
        return view.getText().toString();
    }
}
