package com.wellebex.menu;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.menu.a1.activity.MenuAboutActivity;
import com.wellebex.menu.a1.activity.MenuHelpActivity;
import com.wellebex.menu.a1.activity.MenuSettingActivity;
import com.wellebex.menu.a1.activity.MenuStatementActivity;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Read About, the help and the service statement from the settings.
 */
public class MenuHelpTest extends AccountsTestCase {

    @Test
    public void aboutHelpAndStatementPagesLoad() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        assertScreen(MenuSettingActivity.class, settings);

        // About shows the app's name and copyright as the backend keeps them
        JSONObject about = (JSONObject) server.state().table("about_infos").get(0);
        Activity aboutScreen = clickTextOpens(settings, string("wellebex_menu_setting_about_hint"));
        assertScreen(MenuAboutActivity.class, aboutScreen);
        // The screen's texts serve as the failure message; waiting up to 3000 ms gives the About
        // data time to arrive.
        assertTrue(texts(aboutScreen).toString(), waitForText(aboutScreen, about.getString("yunName"), 3000));
        assertTrue(texts(aboutScreen).toString(), texts(aboutScreen).contains(about.getString("copyright")));

        Activity help = clickOpens(settings, "menuLlHelp");
        assertScreen(MenuHelpActivity.class, help);
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/files/menu_help.html", loadedUrl(help, "helpContentWebview"));

        Activity statement = clickOpens(settings, "menuLlStatement");
        assertScreen(MenuStatementActivity.class, statement);
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/files/menu_statement.html", loadedUrl(statement, "statementContentWebview"));
        assertTrue(texts(statement).toString(), texts(statement).contains("服务声明"));
    }

    private String loadedUrl(Activity activity, String webViewId) {
        // Idling first lets the page's load run, so the shadow has a URL to report.
        idle(1000);
        com.wellebex.bridge.view.CustomWebView view = (com.wellebex.bridge.view.CustomWebView) activity.findViewById(id(activity, webViewId));
        // The custom view wraps a WebView, and only the inner one's shadow records loaded URLs.
        return Shadows.shadowOf(view.getWebView()).getLastLoadedUrl();
    }
}
