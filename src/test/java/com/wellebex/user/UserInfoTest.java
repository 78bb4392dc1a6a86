package com.wellebex.user;

import android.app.Activity;

import com.wellebex.user.a1.activity.UserInfoActivity;
import com.wellebex.user.a1.activity.UserInfoModifyActivity;
import com.wellebex.user.a1.activity.UserInfoSexSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: edit the nickname and the sex of the profile opened from the "Me" tab.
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

        // the sex, picked by its word, is saved and shown on the profile
        Activity sex = clickOpens(info, "userLlSex");
        assertScreen(UserInfoSexSelectActivity.class, sex);
        tap(findText(sex.getWindow().getDecorView(), "女"));
        assertTrue(waitUntil(sex::isFinishing, 5000));
        returnResult(info, sex);
        assertEquals(0, account(PHONE).getIntValue("sex"));
        assertTrue(texts(info).toString(), texts(info).contains("女"));
        account(PHONE).put("sex", 1);
    }
}
