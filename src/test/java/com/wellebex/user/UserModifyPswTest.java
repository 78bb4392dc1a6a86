/*
 * Opens the settings from the Me tab, then the change-password screen, and checks that its three
 * fields are hinted and masked. It submits twice: once with a wrong old password, once with the
 * right one. The password stored on the server account decides each outcome. It is reset to
 * PASSWORD at the end so later tests can still log in.
 */
package com.wellebex.user;

import android.app.Activity;

import com.wellebex.menu.a1.activity.MenuSettingActivity;
import com.wellebex.user.a1.activity.UserModifyPswActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Change the password from the settings of the "Me" tab.
 */
public class UserModifyPswTest extends AccountsTestCase {

    @Test
    public void changePassword() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        assertScreen(MenuSettingActivity.class, settings);
        Activity modify = clickOpens(settings, "menuLlModifyPassword");
        assertScreen(UserModifyPswActivity.class, modify);
        assertHinted(modify.getWindow().getDecorView(), "userCeOldPsw", "userCeNewPsw", "userCePswConfirm");
        assertHidesInput(modify.getWindow().getDecorView(), "userCeOldPsw", "userCeNewPsw", "userCePswConfirm");

        // a wrong old password is refused by the server and the screen stays
        type(modify, "userCeOldPsw", "wrong999");
        type(modify, "userCeNewPsw", "next12345");
        type(modify, "userCePswConfirm", "next12345");
        toolbarItem(modify, "wellebex_menu_submit_item");
        assertFalse(modify.isFinishing());
        assertEquals(PASSWORD, account(PHONE).getString("password"));

        // Only the old password is retyped; the new and confirm fields still hold next12345 from
        // the refused attempt.
        type(modify, "userCeOldPsw", PASSWORD);
        toolbarItem(modify, "wellebex_menu_submit_item");
        assertTrue(modify.isFinishing());
        assertEquals("next12345", account(PHONE).getString("password"));
        account(PHONE).put("password", PASSWORD);
    }
}
