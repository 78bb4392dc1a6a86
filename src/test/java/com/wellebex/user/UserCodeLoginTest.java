package com.wellebex.user;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.a1.fragment.UserVerificationLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Log in with a voice code on the login screen's first page (the SMS code login begins
 * most other tests: AppTestCase.startAndLogin).
 */
public class UserCodeLoginTest extends AccountsTestCase {

    @Test
    public void voiceCodeLogin() {
        Activity login = openLoginFromMeTab();
        Fragment page = fragment(login, UserVerificationLoginFragment.class);
        assertHinted(page.getView(), "userCeAccount", "userEtValiCode");
        type(view(page, "userCeAccount"), PHONE);
        // the code comes by a voice call: the user is told the number that calls
        assertTrue(view(page, "voiceCodeBtn").isEnabled());
        tap(view(page, "voiceCodeBtn"));
        idle(1000);
        MaterialDialog call = (MaterialDialog) ShadowDialog.getLatestDialog();
        String caller = ((com.alibaba.fastjson.JSONObject) server.state().table("voice_phones").get(0)).getString("voiceDisplayPhoneNo");
        assertTrue(texts(call.getWindow().getDecorView()).toString(), texts(call.getWindow().getDecorView()).toString().contains(caller));
        tap(call.getActionButton(DialogAction.POSITIVE));
        java.util.List<com.alibaba.fastjson.JSONObject> codes = server.state().where("sms_codes", "phoneNo", PHONE);
        assertEquals("voice", codes.get(codes.size() - 1).getString("channel"));
        int before = server.state().where("tokens", "usId", "1").size();
        type(view(page, "userEtValiCode"), sentCode(PHONE, "login"));
        tap(view(page, "userBtnLogin"));
        idle(2000);
        assertEquals(before + 1, server.state().where("tokens", "usId", "1").size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void voiceCodeNumberOnALaterVisit() {
        // the first visit of the login screen learns the number that calls; the user goes back
        Activity first = openLoginFromMeTab();
        idle(1000);
        first.onBackPressed();
        idle(500);
        // and comes back to the Me tab from the home tab
        tap(((android.view.ViewGroup) main.findViewById(id(main, "mainBarGroup"))).getChildAt(0));
        Activity login = tapMeTab();
        assertTrue(login instanceof com.wellebex.user.a1.activity.UserLoginActivity);
        Fragment page = fragment(login, UserVerificationLoginFragment.class);
        type(view(page, "userCeAccount"), PHONE);
        tap(view(page, "voiceCodeBtn"));
        idle(1000);
        MaterialDialog call = (MaterialDialog) ShadowDialog.getLatestDialog();
        String caller = ((com.alibaba.fastjson.JSONObject) server.state().table("voice_phones").get(0)).getString("voiceDisplayPhoneNo");
        assertTrue(texts(call.getWindow().getDecorView()).toString(), texts(call.getWindow().getDecorView()).toString().contains(caller));
    }
}
