package com.wellebex.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.article.a1.activity.BannerAdvertActvity;
import com.wellebex.article.a1.activity.ModuleAdvertActivity;
import com.wellebex.article.a1.fragment.ArticleDetailFragment;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A banner article (shareable) and an H5 module page (not shareable, joined to
 * the app by its JS bridge), each in the web page the link names.
 */
public class ArticleTest extends PatientFlowTestCase {

    private static final String NOTICE = "http://127.0.0.1:18080/files/notice.html";

    private WebView webView(Activity page) {
        ArticleDetailFragment f = null;
        for (android.support.v4.app.Fragment x : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (x instanceof ArticleDetailFragment) {
                f = (ArticleDetailFragment) x;
            }
        }
        return f.getCustomWebView();
    }

    /** The banner of 健康资讯 opens its article, which the toolbar shares. */
    @Test
    public void bannerArticleCanBeShared() throws Exception {
        startApp();
        Activity science = homeMenu("健康资讯");
        ViewGroup banners = (ViewGroup) view(science, "bannerViewPager");
        assertTrue(waitUntil(() -> banners.getChildCount() > 0 && shown(banners.getChildAt(0)), 8000));
        tap(banners.getChildAt(0));
        Activity page = waitForNext(science, 5000);
        assertEquals(BannerAdvertActvity.class, page.getClass());
        assertTrue(texts(page).contains("世界糖尿病日"));
        assertEquals("http://127.0.0.1:18080/files/article9303.html", Shadows.shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(page(Shadows.shadowOf(webView(page)).getLastLoadedUrl()).contains("世界糖尿病日"));
        Toolbar toolbar = (Toolbar) view(page, "wellebexToolBar");
        assertEquals(1, toolbar.getMenu().size());
        // shared before the page has loaded (its web view has no address or title yet)
        org.robolectric.util.ReflectionHelpers.setField(Shadows.shadowOf(webView(page)), "originalUrl", null);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        idle(200);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the sheet holds its platforms at the page's foot (it was a blank white page over the article)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().getHeight() < page.getWindow().getDecorView().getHeight() / 2);
        // by SMS: the message carries the article's title and link, marked as shared to SMS (5)
        View sms = findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.wellebex_socialize_sms_label));
        tap((View) sms.getParent());
        String body = Shadows.shadowOf(app()).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(body, body.startsWith("世界糖尿病日 ") && body.contains("/files/article9303.html?shareFrom=1&shareTo=5"));
    }

    /**
     * 来院须知 of a hospital window's 就医指南 menu (not shared); the page asks the app over
     * the bridge for the signed-in user's authorization, and its tel: link dials.
     */
    @Test
    public void modulePageBridgeAndCall() throws Exception {
        startAndLogin();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(2));
        assertTrue(waitForText(main, "第一人民医院", 5000));
        Activity window = clickTextOpens(main, "第一人民医院");
        assertTrue(waitForText(window, "就医指南", 5000));
        clickTextOpens(window, "就医指南");
        ListView menu = (ListView) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
        clickRow(menu, rowOf(menu, "来院须知"));
        Activity page = waitForNext(window, 5000);
        assertEquals(ModuleAdvertActivity.class, page.getClass());
        assertTrue(texts(page).contains("来院须知"));
        WebView web = webView(page);
        ShadowWebView shown = Shadows.shadowOf(web);
        assertEquals(NOTICE, shown.getLastLoadedUrl());
        // the page is served (servicewindow_menus.json links it)
        assertTrue(page(NOTICE).contains("来院须知"));
        assertEquals(0, ((Toolbar) view(page, "wellebexToolBar")).getMenu().size());

        // what the web view and the page's script do (no script runs on this host): the page has
        // loaded, and the app injects its bridge script
        WebViewClient client = shown.getWebViewClient();
        client.onPageFinished(web, NOTICE);
        assertTrue(shown.getLastLoadedUrl().contains("wellebexInjected"));
        // the page signals a message, and the app fetches the page's queue
        assertTrue(client.shouldOverrideUrlLoading(web, "wellebex://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WellebexBridge.fetchQueue();", shown.getLastLoadedUrl());
        JSONObject ask = new JSONObject();
        ask.put("yunId", WellebexServerManager.getWellebexHosId());
        JSONObject message = new JSONObject();
        message.put("handlerName", "getAuthInfo");
        message.put("callbackId", "cb1");
        message.put("data", ask.toJSONString());
        String queue = "[" + message.toJSONString() + "]";
        client.shouldOverrideUrlLoading(web, "wellebex://return/fetchQueue/" + URLEncoder.encode(queue, "utf-8"));
        idle(200);
        // the answer to cb1 carries the token the stand-in gave this login
        List<Object> tokens = server.state().table("tokens");
        String token = ((JSONObject) tokens.get(tokens.size() - 1)).getString("access_token");
        String answer = shown.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WellebexBridge.handleMessageFromNative("));
        assertTrue(answer, answer.contains("cb1") && answer.contains(token));

        // a tel: link of the page opens the dialer on its number
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:020-80000001"));
        Intent dial = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-80000001", dial.getDataString());
    }
}
