package com.wellebex.user;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.user.a1.activity.UserLoginActivity;
import com.wellebex.user.a1.activity.UserRegisterActivity;
import com.wellebex.user.a1.activity.UserRegisterProtocolActivity;
import com.wellebex.user.a1.fragment.RegisterInputPhoneFragment;
import com.wellebex.user.a1.fragment.RegisterOverFragment;
import com.wellebex.user.a1.fragment.RegisterSendSmsFragment;
import com.wellebex.user.a1.fragment.RegisterSetPasswordFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register a new account from the login screen: phone, SMS code, password, done, and the
 * registration points given; read the registration agreement.
 */
public class UserRegisterTest extends AccountsTestCase {

    @Test
    public void registerWithSmsCode() {
        // with invitations open (TJM_STATUS) the phone step shows the invite code field too, above 下一步
        server.state().find("system_params", "paramCode", "TJM_STATUS").put("paramValue", "1");
        Activity register = openRegister();
        Fragment input = fragment(register, RegisterInputPhoneFragment.class);
        assertTrue(shown(view(input, "userCeRecommend")) && view(input, "userCeRecommend").getBottom() <= view(input, "userBtnNext").getTop());
        String phone = newPhone();
        enterPhone(register, phone);
        // a wrong code keeps the user on the code step and creates no account
        Fragment sms = fragment(register, RegisterSendSmsFragment.class);
        // the tip names the phone
        assertTrue(texts(register).toString().contains(phone));
        // the phone, whole, is the tip's highlighted part
        android.text.Spanned tip = (android.text.Spanned) ((android.widget.TextView) view(sms, "userTvTip")).getText();
        assertEquals(tip.toString().indexOf(phone), tip.getSpanStart(tip.getSpans(0, tip.length(), Object.class)[0]));
        // the code field says what it takes
        assertHinted(sms.getView(), "userCeSmsCode");
        // the line to a voice code says so
        assertTrue(texts(register).toString(), view(sms, "userTvRegVoiceCode") == findText(register.getWindow().getDecorView(), string("wellebex_user_voice_code_btn")));
        type(view(sms, "userCeSmsCode"), "000000".equals(sentCode(phone, "register")) ? "111111" : "000000");
        tap(view(sms, "userBtnNext"));
        idle(1500);
        assertNull(account(phone));
        fragment(register, RegisterSendSmsFragment.class);

        type(view(sms, "userCeSmsCode"), sentCode(phone, "register"));
        tap(view(sms, "userBtnNext"));
        idle(1500);
        Fragment pwd = fragment(register, RegisterSetPasswordFragment.class);
        assertHinted(pwd.getView(), "userCeNewPsw", "userCePswConfirm");
        // both password fields hide what is typed
        assertHidesInput(pwd.getView(), "userCeNewPsw", "userCePswConfirm");
        type(view(pwd, "userCeNewPsw"), "pass1234");
        type(view(pwd, "userCePswConfirm"), "pass1234");
        tap(view(pwd, "userBtnNext"));
        idle(1500);

        fragment(register, RegisterOverFragment.class);
        JSONObject account = account(phone);
        assertNotNull(account);
        assertEquals("pass1234", account.getString("password"));
        // the last page, still logged out, has the new account given its registration points
        idle(1000);
        List<JSONObject> points = server.state().where("points", "usId", account.getString("usId"));
        assertEquals(1, points.size());
        assertEquals("register", points.get(0).getString("reason"));

        // "Done" opens the login screen with the new account filled in
        Activity login = clickTextOpens(register, string("wellebex_user_over_btn"));
        assertScreen(UserLoginActivity.class, login);
        assertTrue(texts(login).contains(phone));
    }

    @Test
    public void registeredPhoneIsRefused() {
        Activity register = openRegister();
        // the agreement: with none on the server the tap says so, else it opens the server's page
        JSONObject page = server.state().find("user_pages", "type", "regProtocol");
        server.state().table("user_pages").remove(page);
        tap(view(fragment(register, RegisterInputPhoneFragment.class), "userTvAgreement"));
        idle(1500);
        server.state().insert("user_pages", page);
        assertEquals("暂无用户注册协议", ShadowToast.getTextOfLatestToast());
        Activity protocol = clickOpens(register, "userTvAgreement");
        assertScreen(UserRegisterProtocolActivity.class, protocol);
        CustomWebView web = (CustomWebView) protocol.findViewById(id(protocol, "protocolContentWebview"));
        assertTrue(Shadows.shadowOf(web.getWebView()).getLastLoadedUrl().endsWith("/files/" + page.getString("name")));
        enterPhone(register, PHONE);
        // the phone check answers "registered": no code is sent and the first step stays
        fragment(register, RegisterInputPhoneFragment.class);
        assertEquals(0, server.state().where("sms_codes", "phoneNo", PHONE).stream()
                .filter(r -> "register".equals(r.getString("type"))).count());
    }

    private Activity openRegister() {
        Activity login = openLoginFromMeTab();
        passwordPage(login);
        Activity register = clickOpens(login, "userTvRegister");
        assertScreen(UserRegisterActivity.class, register);
        return register;
    }

    private void enterPhone(Activity register, String phone) {
        Fragment input = fragment(register, RegisterInputPhoneFragment.class);
        assertHinted(input.getView(), "userCeAccount", "userCeRecommend");
        type(view(input, "userCeAccount"), phone);
        tap(view(input, "userBtnNext"));
        idle(1500);
    }
}
