/*
 * Drives the forgotten-password flow through the three fragments of UserForgetActivity: phone
 * entry, SMS code and new password. Each step types into a fragment, taps its next button and
 * idles so the fake server's reply is handled before the next fragment is looked up. The account's
 * stored password in server state shows whether a reset request reached the server.
 */
package com.wellebex.user;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.wellebex.user.a1.activity.UserForgetActivity;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reset a forgotten password by SMS from the login screen.
 */
public class UserForgetTest extends AccountsTestCase {

    @Test
    public void resetPasswordBySms() {
        String phone = "13800000002";
        // Account 2 is added only when no account has this phone, so repeated runs keep a single
        // row for it.
        if (account(phone) == null) {
            com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject();
            a.put("usId", "2");
            a.put("phoneNo", phone);
            a.put("password", "old12345");
            server.state().insert("accounts", a);
        }
        Activity login = openLoginFromMeTab();
        passwordPage(login);
        Activity forget = clickOpens(login, "userTvForget");
        assertScreen(UserForgetActivity.class, forget);
        Fragment input = fragment(forget, RegisterInputPhoneFragment.class);
        // a phone that no account has is told so, not to try again
        type(view(input, "userCeAccount"), newPhone());
        tap(view(input, "userBtnNext"));
        idle(1000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // The same input field is reused after the refusal, which shows the phone page stays open
        // after an unregistered number.
        type(view(input, "userCeAccount"), phone);
        tap(view(input, "userBtnNext"));
        idle(1000);
        Fragment sms = fragment(forget, RegisterSendSmsFragment.class);
        // sentCode(phone, "forget") supplies the code for the forget purpose, so the SMS page must
        // accept that purpose's code to move on to the password page.
        type(view(sms, "userCeSmsCode"), sentCode(phone, "forget"));
        tap(view(sms, "userBtnNext"));
        idle(1000);
        Fragment pwd = fragment(forget, RegisterSetPasswordFragment.class);
        // two different entries are refused before anything is sent
        type(view(pwd, "userCeNewPsw"), "new12345");
        type(view(pwd, "userCePswConfirm"), "new12346");
        tap(view(pwd, "userBtnNext"));
        idle(500);
        // Reading the server's account row rather than the screen shows that the mismatched
        // entries never changed the stored password.
        assertEquals("old12345", account(phone).getString("password"));

        type(view(pwd, "userCePswConfirm"), "new12345");
        tap(view(pwd, "userBtnNext"));
        idle(1000);
        assertEquals("new12345", account(phone).getString("password"));
        // the user is told the password was reset
        assertEquals(string("wellebex_user_reset_psw_success_hint"), ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the whole activity closes after a successful reset, not only its
        // last fragment.
        assertTrue(forget.isFinishing());
    }
}
