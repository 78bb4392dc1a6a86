package com.wellebex.menu;

import android.app.Activity;

import com.wellebex.menu.a1.activity.MenuHelpActivity;
import com.wellebex.menu.a1.activity.MenuSettingActivity;
import com.wellebex.menu.a1.activity.MenuStatementActivity;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/**
 * Job 25: read the help and the service statement from the settings.
 */
public class MenuHelpTest extends AccountsTestCase {

    @Test
    public void helpAndStatementPagesLoad() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        assertScreen(MenuSettingActivity.class, settings);

        Activity help = clickOpens(settings, "menuLlHelp");
        assertScreen(MenuHelpActivity.class, help);
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/files/menu_help.html", loadedUrl(help, "helpContentWebview"));

        Activity statement = clickOpens(settings, "menuLlStatement");
        assertScreen(MenuStatementActivity.class, statement);
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/files/menu_statement.html", loadedUrl(statement, "statementContentWebview"));
    }

    private String loadedUrl(Activity activity, String webViewId) {
        idle(1000);
        com.wellebex.bridge.view.CustomWebView view = (com.wellebex.bridge.view.CustomWebView) activity.findViewById(id(activity, webViewId));
        return Shadows.shadowOf(view.getWebView()).getLastLoadedUrl();
    }
}
