package com.wellebex.push;

import android.util.Base64;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import android.os.Vibrator;

import com.wellebex.R;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.onlinetreatment.ConsultTestCase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

import stubserver.modules.MessageModule;
import stubxmpp.XmppStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The push service started at the app's start keeps an XMPP connection to the push
 * server; a notification for the logged-in user makes the app fetch its new messages. The
 * notification the app raises for one of them opens the right screen when tapped.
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

    @Test
    public void tappingTheNotificationOpensTheDoctorsSchedule() throws Exception {
        loggedInAndConnected();
        // a new schedule of doctor 101 is released
        JSONObject message = MessageModule.send(server.state(), "1", "sch", "王明医生放号提醒", "王明医生新放出号源");
        message.put("msgType", 0);
        message.put("pushTitle", "号源提醒：王明医生");
        message.put("docId", 101L);
        message.put("deptId", 11L);
        xmpp.sendNotification("1", apiKey(), "王明医生放号提醒", "王明医生新放出号源");
        assertTrue(deliveredWithin(message, 5000));
        idle(500);
        tapNotification("号源提醒：王明医生");
        idle(500);
        Intent opened = started(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
        assertTrue("no schedule opened", opened != null);
        assertEquals(101L, opened.getLongExtra("doctorId", -1));
        android.app.Activity schedule = launch(opened);
        assertScreen(com.wellebex.doctor.a1.activity.DoctorClinicSchActivity.class, schedule);
        idle(1000);
        frames(); // the schedule list loads 300 ms after the doctor's detail has come
        idle(1000);
        frames();
        assertTrue(texts(schedule).toString(), texts(schedule).contains("专家号"));
    }

    /** A clinic-opening notice of another kind than a revisit or refund, tapped while the app runs, brings the app to the front. */
    @Test
    public void tappingAnotherClinicOpeningNoticeBringsTheAppToTheFront() throws Exception {
        loggedInAndConnected();
        JSONObject message = MessageModule.send(server.state(), "1", "opm", "开诊提醒", "王明医生今日开诊");
        message.put("msgType", 0);
        message.put("pushTitle", "开诊提醒：王明医生");
        message.put("docId", 101L);
        message.put("bizKey", "openClinic");
        xmpp.sendNotification("1", apiKey(), "开诊提醒", "王明医生今日开诊");
        assertTrue(deliveredWithin(message, 5000));
        idle(500);
        tapNotification("开诊提醒：王明医生");
        Intent opened = Shadows.shadowOf(app()).getNextStartedActivity();
        assertTrue("nothing opened", opened != null);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A queue push makes the app open the queue reminder with the push's ring type (3: ring, no vibration). */
    @Test
    public void queuePushOpensTheReminderWithItsRingType() {
        loggedInAndConnected();
        JSONObject message = MessageModule.send(server.state(), "1", "queue", "排队提醒", "前面还有3人");
        message.put("ringType", 3);
        message.put("notifuFrameContent", "前面还有3人，请到心内科候诊");
        xmpp.sendNotification("1", apiKey(), "排队提醒", "前面还有3人");
        assertTrue(deliveredWithin(message, 5000));
        idle(500);
        Intent reminder = started(QueueActionContants.ACTION_QUEUE_ALERT_A1.val());
        assertTrue("no queue reminder", reminder != null);
        launch(reminder);
        // the push's words in the reminder's dialog
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("前面还有3人，请到心内科候诊"));
        assertFalse(Shadows.shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** A schedule push tapped while the app is closed starts it with the push's JSON, and the doctor's schedule opens. */
    @Test
    public void schedulePushLaunchOpensTheDoctorsSchedule() {
        loggedIn();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // what the push service sends when its notification is tapped: the app's launch intent
        // with the push's JSON under "scheme"
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch.putExtra("scheme", "{\"cd\":\"sch\",\"docId\":101,\"deptId\":11}");
        waitForNext(launch(launch), 10000);
        idle(500);
        Intent schedule = started(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
        assertTrue("no schedule opened", schedule != null);
        assertEquals(101L, schedule.getLongExtra("doctorId", -1));
        assertScreen(com.wellebex.doctor.a1.activity.DoctorClinicSchActivity.class, launch(schedule));
    }

    /** The last activity the app has started with the action since the previous look, or null. */
    private Intent started(String action) {
        Intent found = null;
        for (Intent next; (next = Shadows.shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) {
                found = next;
            }
        }
        return found;
    }

    /** Taps the shown notification with the given text while the app's task runs with the home screen on top. */
    private void tapNotification(String text) throws Exception {
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification notification = null;
        for (Notification n : shown) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                notification = n;
            }
        }
        assertTrue("no notification of the message", notification != null);

        // the app's task is running with the home screen on top when the user taps the notification
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        while (Shadows.shadowOf(app()).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }
        // the tap: the system delivers the notification's broadcast to the receiver the manifest names for it
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        List<android.content.pm.ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(tap, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), tap);
    }
}
