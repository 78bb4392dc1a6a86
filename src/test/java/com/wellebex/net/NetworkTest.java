/*
 * Drives the app's request managers against the test server and checks what reaches each
 * IHttpRequestListener: a bean, a list or a plain string on success, and the kind and message on
 * failure. Each test builds its own server rows, issues requests, then blocks in await, which
 * idles the main looper until the Answer listener records a callback. login writes an account and
 * token pair to the server and hands the same tokens to WellebexUserManager, so the lifetimes
 * passed to it decide whether a call succeeds, is refreshed, or leads back to the login screen.
 * Side effects such as started activities and toast broadcasts are read back through Robolectric's
 * shadows.
 */
package com.wellebex.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;
import com.wellebex.bridge.activity.a1.ImageVerificationActivity;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.manager.SessionManager;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.parser.JsonParser;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserLoginCountRes;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The network layer, through the real request managers against the backend stand-in:
 * calls and their answers, failures, and the session handling (device registration, token refresh,
 * log in again, captcha).
 */
public class NetworkTest extends AppTestCase {

    /**
     * One hour in milliseconds, long enough that a token cannot expire during a test; negated, it
     * makes a token that has already expired.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void callComesBackAsBeanListAndString() {
        startApp();
        // Both tokens live an hour, so none of the calls below should need a refresh.
        JSONObject account = login(HOUR, HOUR);
        Answer<UserInfoRes> info = new Answer<UserInfoRes>();
        UserRequestManager.getUserInfoRes(app(), info);
        // The phone number comes from the account that login created, so the answer must belong to
        // that account.
        assertEquals(account.getString("phoneNo"), await(info).data.getPhoneNo());

        Answer<UserLoginCountRes> count = new Answer<UserLoginCountRes>();
        UserRequestManager.getLoginCountRes(app(), account.getString("phoneNo"), count);
        // 7 is the loginCount that login stores on the account row.
        assertEquals(Integer.valueOf(7), await(count).data.getCount());

        Answer<BannerInfoRes> banners = new Answer<BannerInfoRes>();
        MainRequestManager.getBannerList(app(), Long.valueOf(WellebexServerManager.getWellebexHosId()), "home", banners);
        assertFalse(await(banners).list.isEmpty());
        for (BannerInfoRes banner : banners.list) {
            // Each returned banner is looked up on the server by title, so a server that ignored
            // the requested type and returned other banners would fail here.
            assertEquals("home", server.state().find("banners", "title", banner.getTitle()).getString("bannerType"));
        }
        String hosId = WellebexServerManager.getWellebexHosId();
        // The overloads without a hospital id must build the same address as passing the current
        // id explicitly.
        assertEquals(WellebexUrlManager.getRestBusUrl(hosId, "80010", "103"), WellebexUrlManager.getRestBusUrl("80010", "103"));
        assertEquals(WellebexUrlManager.getPublicRestBusUrl(hosId, "80010", "103"), WellebexUrlManager.getPublicRestBusUrl("80010", "103"));

        Answer<String> points = new Answer<String>();
        SystemRequestManager.addRegisterIntegration(app(), points);
        // With String as the type, the data field reaches onSuccess as-is, here "100".
        assertEquals("100", await(points).data);
    }

    @Test
    public void failureReachesOnFailWithKindAndToastUnlessIntercepted() {
        // No startApp or login: the invite-code check runs without a session, and the third
        // argument decides whether the failure is also toasted.
        Answer<Boolean> shown = new Answer<Boolean>();
        UserCenterRequestManager.checkInviteCodeValidityRes(app(), "NOCODE", false, shown);
        assertEquals("600010002100002", await(shown).kind);
        assertEquals(1, toasts("邀请码无效"));

        Answer<Boolean> intercepted = new Answer<Boolean>();
        UserCenterRequestManager.checkInviteCodeValidityRes(app(), "NOCODE", true, intercepted);
        assertEquals("600010002100002", await(intercepted).kind);
        assertEquals("邀请码无效", intercepted.msg);
        // Still one, because toasts counts every broadcast since the test began and the
        // intercepted call must not add a second.
        assertEquals(1, toasts("邀请码无效"));
    }

    @Test
    public void unknownDeviceIsRegisteredAndQueuedRequestsReplayed() {
        // Replaces the stored device code with one the server has no device row for, so the
        // requests below must first get the device registered.
        app().getSharedPreferences("wellebexApp", 0).edit().putString("wellebexUniCode", "unknown-device").commit();
        // The call log's current size, so that only the calls this test makes are inspected below.
        int calls = server.state().table("calls").size();

        Answer<UserLoginCountRes> count = new Answer<UserLoginCountRes>();
        // Both requests are issued before either answers, so both are pending while registration
        // runs.
        UserRequestManager.getLoginCountRes(app(), "13800000001", count);
        Answer<BannerInfoRes> banners = new Answer<BannerInfoRes>();
        MainRequestManager.getBannerList(app(), Long.valueOf(WellebexServerManager.getWellebexHosId()), "doctor", banners);

        assertNotNull(await(count).data.getCount());
        assertFalse(await(banners).list.isEmpty());
        String unicode = WellebexUserManager.getAppUniCode();
        assertNotEquals("unknown-device", unicode);
        assertNotNull(server.state().find("devices", "unicode", unicode));
        List<String> sent = new ArrayList<String>();
        for (Object call : server.state().table("calls").subList(calls, server.state().table("calls").size())) {
            JSONObject c = (JSONObject) call;
            // Banner calls (sub 103) are tagged by bannerType and the others by phoneNo; a body
            // with neither gives null and the entry gets no suffix.
            String marker = c.getJSONObject("body").getString(c.getString("sub").equals("103") ? "bannerType" : "phoneNo");
            sent.add(c.getString("module") + "/" + c.getString("sub") + (marker != null ? " " + marker : ""));
        }
        // Expected log: one registration call, and each pending request sent twice, the first
        // attempt and its replay after registration.
        assertEquals(1, count(sent, "10001/100"));
        assertEquals(2, count(sent, "10001/106 13800000001"));
        assertEquals(2, count(sent, "80010/103 doctor"));
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestReplayed() {
        startApp();
        // the token expires after the calls the login itself makes (the push setting) are answered
        JSONObject account = login(3000, HOUR);
        String oldToken = WellebexUserManager.getInstance().getToken();
        // 3500 ms passes the 3000 ms access-token life, so the next call goes out with an expired
        // token.
        idle(3500);

        Answer<UserInfoRes> info = new Answer<UserInfoRes>();
        UserRequestManager.getUserInfoRes(app(), info);

        assertEquals(account.getString("phoneNo"), await(info).data.getPhoneNo());
        String newToken = WellebexUserManager.getInstance().getToken();
        assertNotEquals(oldToken, newToken);
        // The old token's row must be gone from the server's tokens table, not kept beside the new
        // one.
        assertNull(server.state().find("tokens", "access_token", oldToken));
        assertEquals(account.getString("usId"), server.state().find("tokens", "access_token", newToken).getString("usId"));
        // The refreshed token must also be written to the wellebexUser preferences, not only held
        // in memory.
        assertEquals(newToken, app().getSharedPreferences("wellebexUser", 0).getString("wellebexUserToken", null));
    }

    @Test
    public void loginAgainKindOpensLoginScreen() {
        startApp();
        // Both lifetimes are negative, so the access and the refresh token have already expired
        // and no refresh can keep the session.
        login(-HOUR, -HOUR);
        Answer<UserInfoRes> info = new Answer<UserInfoRes>();
        UserRequestManager.getUserInfoRes(app(), info);

        assertEquals("610010000100017", await(info).kind);
        // startedActions drains the queue of started intents and collects their actions.
        assertTrue(startedActions().contains("com.wellebex.user.a1.UserLoginActivity"));
        assertFalse(WellebexUserManager.isUserRealLogined());
    }

    @Test
    public void captchaKindOpensImageVerificationWhichChecksTheTypedCode() {
        // The returned main Activity is the context for the hand-built response below.
        Activity main = startApp();
        // This address goes into the response's data and must come back both as the intent extra
        // and as the address the server records with the captcha check.
        String interceptUrl = "http://127.0.0.1:" + SERVER_PORT + "/api/80070/110";
        ResponseEntity res = new ResponseEntity();
        res.setContext(main);
        res.setNetStatus(ResponseEntity.ResponseStatus.RES_SUCCESS);
        // A failed envelope carrying the captcha kind is built by hand and run through JsonParser,
        // so the ResponseEntity holds its kind and data as a parsed reply would.
        res.setResponseString("{\"result\":false,\"kind\":\"600010000100035\",\"msg\":\"请输入图形验证码\","
                + "\"data\":{\"interceptUrl\":\"" + interceptUrl + "\"}}");
        RequestEntity req = new RequestEntity();
        JsonParser.getInstace(main).parserJson(res, req, null);
        SessionManager session = SessionManager.getInstance(main);
        // needOperation picks the session action for this response and operation carries it out,
        // which here must start the verification screen.
        session.operation(res, new CommonCallBack<Object>(new Answer<Object>()), req, null, session.needOperation(res));

        Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals("com.wellebex.bridge.a1.ImageVerificationActivity", next.getAction());
        assertEquals(interceptUrl, next.getStringExtra("VerifyErrorKeyUrl"));
        // Confirms that the intent's action resolves through the manifest to
        // ImageVerificationActivity.
        assertEquals(ImageVerificationActivity.class.getName(),
                app().getPackageManager().resolveActivity(next, 0).activityInfo.name);

        // the screen loads a common captcha (busiNo 2) and shows it; a wrong code gets a toast and a new captcha
        Activity verify = launch(next);
        // Gives the screen time to fetch the captcha and open its dialog.
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        JSONObject first = imageCode(2);
        // A positive intrinsic width shows that the fetched image bytes decoded into the
        // GifDrawable.
        assertTrue(((GifDrawable) image(dialog).getDrawable()).getIntrinsicWidth() > 0);
        // drawn 40 dp high, readable on any screen density
        assertEquals(Math.round(40 * verify.getResources().getDisplayMetrics().density), image(dialog).getHeight());
        submitCode(dialog, "0000");
        assertEquals(1, toasts("图形验证码错误"));
        // fastjson's JSONObject compares by content, so a different newest row means a new captcha
        // was drawn.
        assertNotEquals(first, imageCode(2));
        assertFalse(verify.isFinishing());

        // the right code is checked with the intercepted address and closes the screen
        JSONObject second = imageCode(2);
        submitCode(dialog, second.getString("code"));
        assertTrue(verify.isFinishing());
        // The server marks the captcha as used and stores the address it was checked against.
        assertTrue(second.getBooleanValue("used"));
        assertEquals(interceptUrl, second.getString("interceptUrl"));
    }

    /** The newest captcha the stand-in drew for this device and scene. */
    private JSONObject imageCode(int busiNo) {
        // Rows for this device in insertion order; scanning from the end returns the newest row
        // whose busiNo matches, with busiNo compared as text whether it is stored as a number or a
        // string.
        List<JSONObject> codes = server.state().where("image_codes", "unicode", WellebexUserManager.getAppUniCode());
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (String.valueOf(busiNo).equals(String.valueOf(codes.get(i).get("busiNo")))) {
                return codes.get(i);
            }
        }
        throw new AssertionError("no captcha drawn");
    }

    private ImageView image(Dialog dialog) {
        // The view id is resolved by name at runtime from the app's resources.
        return (ImageView) dialog.findViewById(app().getResources().getIdentifier("interceptIvImage", "id", app().getPackageName()));
    }

    private void submitCode(Dialog dialog, String code) {
        type(dialog.findViewById(app().getResources().getIdentifier("interceptEtImage", "id", app().getPackageName())), code);
        // Taps the dialog's positive button; the 1500 ms idle covers the round trip and any toast
        // or finish that follows.
        tap(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
        idle(1500);
    }

    /** A new account on the stand-in (login count 7) with a token pair, logged in on the app. */
    private JSONObject login(long tokenLife, long refreshLife) {
        State state = server.state();
        JSONObject account = new JSONObject();
        account.put("usId", state.nextId("accounts"));
        account.put("phoneNo", "139" + String.format("%08d", account.getLongValue("usId")));
        account.put("loginCount", 7);
        state.insert("accounts", account);
        JSONObject token = new JSONObject();
        // A UUID with its dashes removed gives a 32-hex-character token.
        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("usId", account.getString("usId"));
        token.put("expiresAt", System.currentTimeMillis() + tokenLife);
        token.put("refreshExpiresAt", System.currentTimeMillis() + refreshLife);
        state.insert("tokens", token);
        UserInfoEntity user = new UserInfoEntity();
        user.setUsId(account.getString("usId"));
        user.setPhoneNo(account.getString("phoneNo"));
        user.setToken(token.getString("access_token"));
        user.setRefreshToken(token.getString("refresh_token"));
        WellebexUserManager.setUserInfo(user);
        return account;
    }

    private List<String> startedActions() {
        List<String> actions = new ArrayList<String>();
        Intent intent;
        // getNextStartedActivity removes each intent as it reads it, so a second call sees only
        // activities started afterwards.
        while ((intent = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Toasts are counted as broadcasts whose action is the package name plus ".toast" and whose
     * msg extra matches, across all broadcasts sent since the test began.
     */
    private int toasts(String msg) {
        int n = 0;
        for (Intent intent : Shadows.shadowOf(app()).getBroadcastIntents()) {
            if ((app().getPackageName() + ".toast").equals(intent.getAction()) && msg.equals(intent.getStringExtra("msg"))) {
                n++;
            }
        }
        return n;
    }

    private static int count(List<String> list, String value) {
        int n = 0;
        for (String s : list) {
            n += s.equals(value) ? 1 : 0;
        }
        return n;
    }

    private <T> Answer<T> await(Answer<T> answer) {
        // Polls in 50 ms looper steps for up to 10 s of wall-clock time; idling is needed because
        // the callbacks are delivered on the looper.
        for (long end = System.currentTimeMillis() + 10000; !answer.done && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertTrue("no answer from the network layer", answer.done);
        return answer;
    }

    /**
     * Records whichever callback arrives: onSuccess fills data and list, onFail fills kind and
     * msg, and either one sets done for await.
     */
    private static class Answer<T> implements IHttpRequestListener<T> {
        boolean done;
        T data;
        List<T> list;
        String kind;
        String msg;

        @Override
        public void onSuccess(T data, List<T> dataList, String html) {
            this.data = data;
            this.list = dataList;
            done = true;
        }

        @Override
        public void onFail(String kind, String errMsg) {
            this.kind = kind;
            this.msg = errMsg;
            done = true;
        }
    }
}
