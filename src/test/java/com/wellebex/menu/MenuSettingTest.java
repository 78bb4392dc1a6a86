package com.wellebex.menu;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.menu.a1.activity.MenuSettingActivity;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * Job 23: settings of the "Me" tab: the push switch is kept by the server.
 */
public class MenuSettingTest extends AccountsTestCase {

    @Test
    public void pushSwitchIsSaved() {
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        assertScreen(MenuSettingActivity.class, settings);
        JSONObject setting = yunSetting();
        int before = setting.getIntValue("pushSet");
        tap(settings.findViewById(id(settings, "menuSettingTbSwitch")));
        idle(1000);
        if (before == 1) {
            // off -> on is saved at once
            assertEquals(0, yunSetting().getIntValue("pushSet"));
        } else {
            // on -> off first asks; the dialog's OK saves it
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            tap(dialog.getActionButton(DialogAction.POSITIVE));
            idle(1000);
            assertEquals(1, yunSetting().getIntValue("pushSet"));
        }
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
