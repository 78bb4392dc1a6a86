package com.wellebex.menu;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.article.a1.activity.OnlineServiceActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/**
 * Job 26: the online customer service page opened from the settings loads the hospital's
 * customer service address.
 */
public class OnlineServiceTest extends AccountsTestCase {

    @Test
    public void loadsServicePage() {
        String url = "http://127.0.0.1:" + SERVER_PORT + "/files/customer_service.html";
        if (server.state().find("app_params", "paramcode", "customerSupportWebAddr") == null) {
            JSONObject param = new JSONObject(true);
            param.put("name", "在线客服地址");
            param.put("hosId", 0);
            param.put("module", "query");
            param.put("paramcode", "customerSupportWebAddr");
            param.put("value", url);
            server.state().insert("app_params", param);
        }
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        Activity service = clickOpens(settings, "menuLlOnService");
        assertEquals(OnlineServiceActivity.class, service.getClass());
        idle(1000);
        CustomWebView web = (CustomWebView) service.findViewById(id(service, "webView"));
        assertEquals(url, Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
