package com.wellebex.menu;

import android.app.Activity;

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
        String url = server.state().find("app_params", "paramcode", "customerSupportWebAddr").getString("value");
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        Activity service = clickOpens(settings, "menuLlOnService");
        assertEquals(OnlineServiceActivity.class, service.getClass());
        idle(1000);
        CustomWebView web = (CustomWebView) service.findViewById(id(service, "webView"));
        assertEquals(url, Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
