package com.wellebex.menu;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellebex.menu.a1.activity.MenuShareActivity;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 24: share the app from the settings and invite friends with the account's invitation code.
 */
public class MenuShareTest extends AccountsTestCase {

    @Test
    public void inviteBySms() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        Activity share = clickOpens(settings, "menuLlShare");
        assertScreen(MenuShareActivity.class, share);
        idle(1000);
        // the server gave the account an invitation code, and the screen shows it
        String code = account(PHONE).getString("invitedCode");
        TextView codeView = (TextView) share.findViewById(id(share, "shareTvRecommendCode"));
        assertTrue(codeView.getText().toString(), codeView.getText().toString().contains(code));

        // WeChat is not installed: nothing is sent
        tap(share.findViewById(id(share, "tableTvWxFriend")));
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());

        // SMS: the messaging app gets the share text, its link tagged with platform 5
        tap(share.findViewById(id(share, "tableTvSms")));
        Intent sms = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("shareFrom=1&shareTo=5"));
    }
}
