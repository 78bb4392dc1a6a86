/*
 * Adds a route to the test server that fails service "90999", method "601", with a kind beginning
 * 601 and a message. It then starts the app and posts to that route through CloudUtil. The test
 * checks that the failure callback gets the kind and that a DialogActivity opens with a
 * MaterialDialog showing the message. Pressing that dialog's positive button must finish the
 * activity.
 */
package com.wellebex.bridge;

import android.app.Activity;

import com.wellebex.AppTestCase;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.activity.a1.DialogActivity;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Fail;
import stubserver.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A failure whose kind starts with 601 is shown by the session handling as a dialog screen with
 * the server's message; its button closes it.
 */
public class CustomDialogTest extends AppTestCase {

    @Test
    public void kind601OpensTheMessageDialog() throws Exception {
        // The route is added on the server's router, reached by reflection through its "router"
        // field.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("router");
        f.setAccessible(true);
        ((Router) f.get(server)).on("90999", "601", c -> {
            // The thrown Fail gives the answer's kind and message; the kind's 601 start is what
            // brings up the dialog screen.
            throw new Fail("601000000000001", "账号已冻结，请联系客服");
        });
        Activity main = startApp();
        // A one-slot array lets the anonymous listener record the kind, since a captured local
        // must be effectively final.
        final String[] failed = new String[1];
        // The URL carries the same "90999" and "601" codes the route was registered under, so this
        // request meets the failure.
        CloudUtil.ajaxPost(WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90999", "601"),
                new BaseJSONObject(), BaseRequestManager.getRestRequestHeader(false), main,
                new CommonCallBack<Object>(new IHttpRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object data, List<Object> list, String html) {
                    }

                    @Override
                    public void onFail(String kind, String msg) {
                        failed[0] = kind;
                    }
                }), null, BaseRequestManager.getBaseSecurityConfig());
        Activity dialog = waitForNext(main, 5000);
        assertEquals(DialogActivity.class, dialog.getClass());
        // The dialog does not replace the failure callback; the kind still reaches onFail
        // unchanged.
        assertEquals("601000000000001", failed[0]);
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(texts(shown.getWindow().getDecorView()).contains("账号已冻结，请联系客服"));
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the click's work run before the finishing check.
        idle(300);
        assertTrue(dialog.isFinishing());
    }
}
