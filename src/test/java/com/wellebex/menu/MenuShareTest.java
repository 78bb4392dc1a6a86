package com.wellebex.menu;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.menu.a1.activity.MenuRecommendActivity;
import com.wellebex.menu.a1.activity.MenuShareActivity;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Share the app from the settings, invite friends with the account's
 * invitation code, and read the recommend page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuShareTest extends AccountsTestCase {

    @Test
    public void inviteBySms() throws Exception {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        Activity share = clickOpens(settings, "menuLlShare");
        assertScreen(MenuShareActivity.class, share);
        idle(1000);
        // the server gave the account an invitation code, and the screen shows it
        String code = account(PHONE).getString("invitedCode");
        TextView codeView = (TextView) share.findViewById(id(share, "shareTvRecommendCode"));
        assertTrue(codeView.getText().toString(), codeView.getText().toString().contains(code));
        // the QR code beside it is the share link's, read as drawn
        String shareUrl = ((com.alibaba.fastjson.JSONObject) server.state().table("share_infos").get(0)).getString("shareUrl");
        android.graphics.Bitmap qr = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable drawn = ((android.widget.ImageView) share.findViewById(id(share, "shareIvQr"))).getDrawable();
        drawn.setBounds(0, 0, 240, 240);
        drawn.draw(new android.graphics.Canvas(qr));
        int[] px = new int[240 * 240];
        qr.getPixels(px, 0, 240, 0, 0, 240, 240);
        assertEquals(shareUrl, new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(240, 240, px)))).getText());
        // and the stand-in serves the page it links
        assertTrue(page(shareUrl).contains("掌上医院"));

        // WeChat is not installed: nothing is sent
        tap(share.findViewById(id(share, "tableTvWxFriend")));
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        // nor is Weibo: nothing is sent and the user is told the share failed
        tap(share.findViewById(id(share, "tableTvSina")));
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        assertEquals(string("umeng_socialize_share_fail"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // SMS: the messaging app gets the share text, its link tagged with platform 5
        tap(share.findViewById(id(share, "tableTvSms")));
        Intent sms = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("shareFrom=1&shareTo=5"));

        // "recommend and get rewards", tapped by its word (on one view only), opens the hospital's
        // recommend page, which the backend serves
        java.util.ArrayList<android.view.View> worded = new java.util.ArrayList<>();
        share.getWindow().getDecorView().findViewsWithText(worded, string("wellebex_menu_recommend_name"),
                android.view.View.FIND_VIEWS_WITH_TEXT | android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, worded.size());
        tap(worded.get(0));
        Activity recommend = waitForNext(share, 3000);
        assertScreen(MenuRecommendActivity.class, recommend);
        idle(500);
        CustomWebView web = (CustomWebView) recommend.findViewById(id(recommend, "statementContentWebview"));
        String url = Shadows.shadowOf(web.getWebView()).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/files/recommend_" + WellebexServerManager.getWellebexHosId() + ".html", url);
        assertTrue(page(url), page(url).contains("推荐有奖"));
    }
}
