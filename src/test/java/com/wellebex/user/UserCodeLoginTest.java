package com.wellebex.user;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.wellebex.user.a1.fragment.UserVerificationLoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: log in with an SMS code on the login screen's first page.
 */
public class UserCodeLoginTest extends AccountsTestCase {

    @Test
    public void smsCodeLogin() {
        Activity login = openLoginFromMeTab();
        Fragment page = fragment(login, UserVerificationLoginFragment.class);
        assertHinted(page.getView(), "userCeAccount", "userEtValiCode");
        type(view(page, "userCeAccount"), PHONE);
        tap(view(page, "sendVerifCodeBtn"));
        idle(1000);
        int before = server.state().where("tokens", "usId", "1").size();
        type(view(page, "userEtValiCode"), sentCode(PHONE, "login"));
        tap(view(page, "userBtnLogin"));
        idle(2000);
        assertEquals(before + 1, server.state().where("tokens", "usId", "1").size());
        assertTrue(login.isFinishing());
    }
}
