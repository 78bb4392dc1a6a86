package com.wellebex.user;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 12: log in with phone and password from the "Me" tab.
 */
public class UserLoginTest extends AccountsTestCase {

    @Test
    public void passwordLoginOpensMeTab() {
        int before = countTokens("1");
        Activity me = meTab();
        // the backend issued a token for the account and the tab shows the account's rows
        assertEquals(before + 1, countTokens("1"));
        assertTrue(texts(me).toString(), texts(me).contains(string("wellebex_user_orders_center")));
    }

    @Test
    public void wrongPasswordStaysOnLoginScreen() {
        Activity login = openLoginFromMeTab();
        int before = countTokens("1");
        passwordLogin(login, PHONE, "wrong123");
        assertFalse(login.isFinishing());
        assertEquals(before, countTokens("1"));
    }

    private int countTokens(String usId) {
        return server.state().where("tokens", "usId", usId).size();
    }
}
