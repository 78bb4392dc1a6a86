package com.wellebex.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a debug build, five quick taps on the home toolbar open the developer settings, which
 * show the servers and the hospital id in use, each under its label.
 */
public class DebugSettingTest extends PatientFlowTestCase {

    private static void debugBuild(boolean on) throws Exception {
        // what WellebexApplication reads from a debuggable build's application flags
        java.lang.reflect.Field debug = Ioc.class.getDeclaredField("isDebug");
        debug.setAccessible(true);
        debug.setBoolean(Ioc.getIoc(), on);
    }

    @After
    public void releaseBuild() throws Exception {
        debugBuild(false);
    }

    @Test
    public void fiveToolbarTapsShowServersInUse() throws Exception {
        debugBuild(true);
        main = startApp();
        View toolbar = view(main, "wellebexToolBar");
        assertTrue(shown(toolbar));
        idle(600);
        // quick taps, each within the 500 ms the home screen counts as one run
        for (int i = 0; i < 5; i++) {
            toolbar.performClick();
            idle(60);
        }
        Activity debug = waitForNext(main, 3000);
        assertEquals("DebugSettingActivity", debug.getClass().getSimpleName());
        assertTrue(texts(debug).containsAll(java.util.Arrays.asList("开发者设置", "医院编号", "接口服务器", "测试环境")));
        TextView hosId = (TextView) view(debug, "debugTvHosId");
        assertTrue(shown(hosId));
        assertEquals(WellebexServerManager.getWellebexHosId(), hosId.getText().toString());
        // locked while the debug servers are off, it is still readable on the page
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(hosId.getCurrentTextColor(),
                android.support.v4.content.ContextCompat.getColor(debug, com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 4.5);
        // the host and port shown are those of the stand-in that has been answering the app
        assertEquals("127.0.0.1", ((TextView) view(debug, "debugEtRestHost")).getText().toString());
        assertEquals(String.valueOf(SERVER_PORT), ((TextView) view(debug, "debugEtRestPort")).getText().toString());
        assertTrue(server.state().where("calls", "module", "80010").size() > 0);
        // with the debug servers on, 预发布环境 fills in its servers, the stand-in's too
        tap(view(debug, "debugTbSwitch"));
        tap(view(debug, "debugPreEnvLayout"));
        assertEquals(String.valueOf(SERVER_PORT), ((TextView) view(debug, "debugEtRestPort")).getText().toString());
        assertTrue(!debug.isFinishing() && view(debug, "debugEtRestPort").isEnabled());
    }
}
