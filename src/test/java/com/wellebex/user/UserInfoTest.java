package com.wellebex.user;

import android.app.Activity;

import com.wellebex.user.a1.activity.UserInfoActivity;
import com.wellebex.user.a1.activity.UserInfoModifyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 17: edit the nickname of the profile opened from the "Me" tab.
 */
public class UserInfoTest extends AccountsTestCase {

    @Test
    public void changeNickname() {
        Activity info = clickOpens(meTab(), "userLlInfo");
        assertScreen(UserInfoActivity.class, info);
        idle(500);
        Activity modify = clickOpens(info, "userLlNickname");
        assertScreen(UserInfoModifyActivity.class, modify);
        type(modify, "userTvInput", "小王");
        toolbarItem(modify, "toolbarSaveBtn");
        assertEquals("小王", account(PHONE).getString("nickName"));
        account(PHONE).put("nickName", "张三");
    }
}
