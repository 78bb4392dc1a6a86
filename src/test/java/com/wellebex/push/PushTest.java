package com.wellebex.push;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.onlinetreatment.ConsultTestCase;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.modules.MessageModule;
import stubxmpp.XmppStubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 107: the push service started at the app's start keeps an XMPP connection to the push
 * server; a notification for the logged-in user makes the app fetch its new messages.
 */
public class PushTest extends ConsultTestCase {

    /** The port of the push server in the server settings (res/xml/wellebex_hos_servers.xml). */
    private static final int PUSH_PORT = 15222;

    private static XmppStubServer xmpp;

    @BeforeClass
    public static void startPushServer() {
        if (xmpp == null) {
            xmpp = XmppStubServer.start(PUSH_PORT);
        }
    }

    /** Logs in and waits for the push connection to be logged in to the push server. */
    private void loggedInAndConnected() {
        loggedIn();
        long end = System.currentTimeMillis() + 20000;
        while (xmpp.authenticatedSessions().isEmpty() && System.currentTimeMillis() < end) {
            idle(200);
        }
        assertFalse("no push connection", xmpp.authenticatedSessions().isEmpty());
    }

    private String apiKey() {
        return new String(Base64.decode(app().getString(R.string.wellebex_push_api_key), Base64.DEFAULT));
    }

    private boolean deliveredWithin(JSONObject message, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!message.getBooleanValue("delivered") && System.currentTimeMillis() < end) {
            idle(200);
        }
        return message.getBooleanValue("delivered");
    }

    @Test
    public void notificationFetchesTheNewMessages() {
        loggedInAndConnected();
        JSONObject message = MessageModule.send(server.state(), "1", "notice", "门诊停诊通知", "王明医生明日停诊");
        assertTrue(xmpp.sendNotification("1", apiKey(), "门诊停诊通知", "王明医生明日停诊") > 0);
        assertTrue(deliveredWithin(message, 5000));
    }

    @Test
    public void notificationWithAnotherApiKeyIsIgnored() {
        loggedInAndConnected();
        JSONObject message = MessageModule.send(server.state(), "1", "notice", "门诊停诊通知", "王明医生明日停诊");
        xmpp.sendNotification("1", "another-app", "门诊停诊通知", "王明医生明日停诊");
        assertFalse(deliveredWithin(message, 2000));
    }
}
