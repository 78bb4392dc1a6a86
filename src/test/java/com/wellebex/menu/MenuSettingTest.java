package com.wellebex.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.activity.a1.UpgradeActivity;
import com.wellebex.menu.a1.activity.MenuSettingActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings of the "Me" tab: the push switch is kept by the server, the hotline dials the
 * hospital's number, the update check offers a newer version, and logging out ends the session.
 */
public class MenuSettingTest extends AccountsTestCase {

    @Test
    public void pushHotlineUpdateAndLogout() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        assertScreen(MenuSettingActivity.class, settings);

        // push switch: off -> on is saved at once; on -> off first asks and the dialog's OK saves it
        int before = yunSetting().getIntValue("pushSet");
        tap(settings.findViewById(id(settings, "menuSettingTbSwitch")));
        idle(1000);
        if (before == 0) {
            tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            idle(1000);
        }
        assertEquals(1 - before, yunSetting().getIntValue("pushSet"));
        // and the switch, as drawn, shows the new state
        assertEquals(before == 1, ((com.wellebex.ui.switchbtn.ToggleButton) settings.findViewById(id(settings, "menuSettingTbSwitch"))).isToggleOn());

        // hotline: the hospital's number is offered and tapping it dials it
        String hotPhone = ((JSONObject) server.state().table("hotlines").get(0)).getString("hotPhone");
        tap(settings.findViewById(id(settings, "menuLlHotLine")));
        Dialog hotlines = ShadowDialog.getLatestDialog();
        assertTrue(texts(hotlines.getWindow().getDecorView()).toString(), texts(hotlines.getWindow().getDecorView()).contains(hotPhone));
        // the service hours above it are readable on the white sheet
        android.widget.TextView hours = (android.widget.TextView) findText(hotlines.getWindow().getDecorView(),
                ((JSONObject) server.state().table("hotlines").get(0)).getString("phoneRemark"));
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(hours.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        tap(findText(hotlines.getWindow().getDecorView(), hotPhone));
        Intent dial = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + hotPhone, dial.getDataString());

        // update check: a version newer than the app's is published and offered
        JSONObject version = new JSONObject(true);
        version.put("upId", 1);
        version.put("curUpVersion", "99.0.0");
        version.put("remark", "新版本");
        version.put("path", "http://127.0.0.1:" + SERVER_PORT + "/files/app.apk");
        server.state().insert("app_versions", version);
        Activity upgrade = clickTextOpens(settings, string("wellebex_menu_setting_update_hint"));
        assertScreen(UpgradeActivity.class, upgrade);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).toString(), texts(offer.getWindow().getDecorView()).toString().contains("99.0.0"));
        offer.dismiss();

        // logout: the single option of the dialog ends the session on the server and in the app
        int tokens = server.state().where("tokens", "usId", "1").size();
        tap(settings.findViewById(id(settings, "loginOutBtn")));
        Dialog logout = ShadowDialog.getLatestDialog();
        tap(findText(logout.getWindow().getDecorView(), "退出登录"));
        idle(1000);
        assertEquals(tokens - 1, server.state().where("tokens", "usId", "1").size());
        assertFalse(WellebexUserManager.isUserRealLogined());
        assertTrue(settings.isFinishing());
    }

    private JSONObject yunSetting() {
        for (JSONObject s : server.state().where("push_settings", "usId", "1")) {
            if ("yun".equals(s.getString("type"))) {
                return s;
            }
        }
        throw new AssertionError("no push setting");
    }
}
