/*
 * Checks password login from the Me tab by counting rows in the server's tokens table: a
 * successful login adds one token, a refused one adds none. The third test creates a fresh account
 * and fails three times. It then shows that the next, correct attempt is diverted to
 * ImageVerificationActivity. Solving the captcha with the code from the server's image_codes table
 * lets a retried login through.
 */
package com.wellebex.user;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.activity.a1.ImageVerificationActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log in with phone and password from the "Me" tab.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserLoginTest extends AccountsTestCase {

    @Test
    public void passwordLoginOpensMeTab() {
        // before is read first because opening the Me tab here logs in, so one more token is
        // expected afterwards.
        int before = countTokens("1");
        Activity me = meTab();
        // the backend issued a token for the account and the tab shows the account's rows
        assertEquals(before + 1, countTokens("1"));
        assertTrue(texts(me).toString(), texts(me).contains(string("wellebex_user_orders_center")));
    }

    @Test
    public void wrongPasswordStaysOnLoginScreen() {
        Activity login = openLoginFromMeTab();
        // the tabs' words lie clear of the 3 dp bar drawn at the foot of the picked one
        android.widget.TextView tab = (android.widget.TextView) findText(login.getWindow().getDecorView(), "账号密码登录");
        // The space from the text's descent to the view's bottom, in px, must be at least 3 dp; at
        // density 2.0 that is 6 px.
        assertTrue(tab.getHeight() - tab.getBaseline() - tab.getPaint().descent() >= 3 * tab.getResources().getDisplayMetrics().density);
        int before = countTokens("1");
        passwordLogin(login, PHONE, "wrong123");
        assertFalse(login.isFinishing());
        assertEquals(before, countTokens("1"));
    }

    @Test
    public void afterThreeWrongPasswordsLoginNeedsTheImageCaptcha() {
        JSONObject account = new JSONObject();
        // A new account with its own id and phone keeps its failure count apart from the logins of
        // other tests.
        account.put("usId", server.state().nextId("accounts"));
        account.put("phoneNo", newPhone());
        account.put("password", PASSWORD);
        server.state().insert("accounts", account);
        Activity login = openLoginFromMeTab();
        for (int i = 0; i < 3; i++) {
            passwordLogin(login, account.getString("phoneNo"), "wrong123");
        }
        passwordLogin(login, account.getString("phoneNo"), PASSWORD);
        // The fourth attempt, though its password is right, opens the captcha screen and issues no
        // token.
        Activity verify = waitForNext(login, 3000);
        assertScreen(ImageVerificationActivity.class, verify);
        assertEquals(0, countTokens(account.getString("usId")));

        // the test types the login captcha (busiNo 1) the stand-in drew for this device
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<JSONObject> codes = server.state().where("image_codes", "unicode", WellebexUserManager.getAppUniCode());
        // The last image code stored for this device's unicode is the one just drawn for this
        // login.
        JSONObject code = codes.get(codes.size() - 1);
        assertEquals("1", code.getString("busiNo"));
        type(dialog.getCustomView().findViewById(id(verify, "interceptEtImage")), code.getString("code"));
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        idle(1000);
        assertTrue(verify.isFinishing());
        assertTrue(code.getString("interceptUrl").endsWith("/10001/101"));

        // With the captcha solved, the same password now succeeds and exactly one token exists for
        // the new account.
        passwordLogin(login, account.getString("phoneNo"), PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(1, countTokens(account.getString("usId")));
        // Getting main back shows that the Me tab opens in place rather than opening a login
        // screen.
        assertTrue(tapMeTab() == main);
        assertTrue(texts(main).contains(string("wellebex_user_orders_center")));
    }

    private int countTokens(String usId) {
        return server.state().where("tokens", "usId", usId).size();
    }
}
