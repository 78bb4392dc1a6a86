package com.wellebex.menu;

import android.app.Activity;
import android.widget.TextView;

import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: the developer settings show the servers and the hospital id in use.
 */
public class DebugSettingTest extends PatientFlowTestCase {

    @Test
    public void showsServersInUse() {
        main = startApp();
        Activity debug = open(main, MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val(), null);
        idle(500);
        assertEquals(WellebexServerManager.getWellebexHosId(), ((TextView) view(debug, "debugTvHosId")).getText().toString());
        assertTrue(((TextView) view(debug, "debugEtRestHost")).getText().toString().contains("127.0.0.1"));
    }
}
