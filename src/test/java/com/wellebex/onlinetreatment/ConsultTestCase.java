package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorListActivity;
import com.netease.nimlib.sdk.NimStandIn;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wellebex.user.AccountsTestCase;
import stubserver.modules.OnlinetreatModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way into the consultation, message and push screens: the app started and the seeded account
 * logged in from the "Me" tab.
 */
public abstract class ConsultTestCase extends AccountsTestCase {

    /** Starts the app and logs in from the "Me" tab. */
    protected void loggedIn() {
        startAndLogin();
    }

    /** A still going consultation of the type with the doctor, of the seeded account for patient 7001 at hospital 1001. */
    public static JSONObject consultation(String consType, long docId) {
        JSONObject cons = new JSONObject(true);
        cons.put("consId", Long.valueOf(server.state().nextId("consultations")));
        cons.put("usId", "1");
        cons.put("consType", consType);
        cons.put("consTypeName", OnlinetreatModule.consTypeName(consType));
        cons.put("consStatus", "CONSULTING");
        cons.put("docId", docId);
        cons.put("hosId", 1001L);
        cons.put("patId", 7001L);
        cons.put("createTime", "2026-12-13 09:00:00");
        return server.state().insert("consultations", cons);
    }

    /** A paid, still going online treatment of the seeded account with doctor 103. */
    protected static JSONObject paidConsultation() {
        JSONObject cons = consultation("OLT", 103L);
        cons.put("consTypeName", "在线诊疗");
        cons.put("regStatus", 1);
        cons.put("oltStatus", 0);
        cons.put("payStatus", 2);
        cons.put("patWords", "饭后胃痛一周");
        cons.put("consPrice", 25.0);
        return cons;
    }

    /** The keys a doctor's message in the consultation carries (the patient 7001, 张三). */
    public static Map<String, Object> messageKeys(String consId) {
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("classType", "NML");
        ext.put("orderId", consId);
        ext.put("patId", "7001");
        ext.put("patName", "张三");
        return ext;
    }

    /**
     * From the home menu 在线咨询: the doctor's row, the doctor's home, its 在线咨询 service and the
     * picture-and-text item of the service dialog, with the account's default patient chosen.
     */
    protected Activity describeTo(String doctor) {
        loggedIn();
        Activity list = homeMenu("在线咨询");
        assertScreen(OnlinetreatDoctorListActivity.class, list);
        runFor(2000);
        scrollToRow(list.getWindow().getDecorView(), doctor);
        Activity home = clickTextOpens(list, doctor);
        assertScreen(DoctorDetailActivity.class, home);
        runFor(2000);
        clickTextOpens(home, "在线咨询");
        runFor(1000);
        View service = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(findText(service, "图文咨询"));
        tap(findText(service, home.getString(com.wellebex.R.string.wellebex_doctor_quick_consul)));
        Activity desc = waitForNext(home, 5000);
        assertScreen(OnlinetreatDiseaseDescActivity.class, desc);
        runFor(1500);
        assertEquals(texts(desc).toString(), "张三", textAfter(texts(desc), "就诊人"));
        return desc;
    }

    /** Types the description and taps submit. */
    protected void submitDescription(Activity desc, String words) {
        type(desc.findViewById(id(desc, "disDescEt")), words);
        tap(desc.findViewById(id(desc, "disSubmitBtn")));
    }

    /**
     * The doctor writes in the consultation through the messaging service (the NIM stand-in); the
     * user opens the chat from the Message tab's consultation messages.
     */
    protected Activity chatFromMessages(JSONObject cons, String account, String doctor, String words) {
        doctorWrites(cons, account, words);
        idle(1000);
        tap(((ViewGroup) main.findViewById(id(main, "mainBarGroup"))).getChildAt(1));
        Activity messages = clickTextOpens(main, main.getString(com.wellebex.R.string.wellebex_message_main_consultation));
        runFor(1000);
        Activity chat = clickTextOpens(messages, doctor);
        assertScreen(OnlineChatRoomActivity.class, chat);
        runFor(1500);
        return chat;
    }

    /** The doctor writes through the NIM stand-in; his side keeps the message on the backend as a chat record from him (source 1). */
    protected static void doctorWrites(JSONObject cons, String account, String words) {
        NimStandIn.get().receiveText(account, words, messageKeys(cons.getString("consId")));
        JSONObject said = new JSONObject(true);
        said.put("consId", cons.getLong("consId"));
        said.put("msgType", 0);
        said.put("msgSource", 1);
        said.put("msgContent", "{\"msg\":\"" + words + "\"}");
        said.put("sendTime", System.currentTimeMillis());
        server.state().insert("chat_records", said);
    }

    /** The doctor 王明 invites the patient to a video call (order 9001) through the NIM stand-in. */
    protected void doctorCallsIn() {
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("classType", "NML");
        ext.put("orderId", "9001");
        ext.put("patId", "7001");
        ext.put("patName", "张三");
        NimStandIn.get().receiveCustom("d101", "{\"classType\":\"NML\",\"event\":5001,\"data\":"
                + "{\"roomNo\":\"r1\",\"key\":\"k1\",\"docName\":\"王明\",\"mediLevelName\":\"主任医师\",\"hosName\":\"第一人民医院\"}}", ext);
    }

    /** Robolectric shows no status bar unless told to (its SystemUi is not public); the app lays its screens under a translucent one. */
    protected static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        java.lang.reflect.Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
        java.lang.reflect.Field standard = systemUi.getField("STANDARD_STATUS_BAR");
        java.lang.reflect.Method set = systemUi.getMethod("setStatusBarBehavior", standard.getType());
        forDisplay.setAccessible(true);
        standard.setAccessible(true);
        set.setAccessible(true);
        set.invoke(forDisplay.invoke(null), standard.get(null));
    }

    /** Whether the view lies below the status bar that showStatusBar shows. */
    protected static boolean belowStatusBar(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int statusBar = v.getResources().getDimensionPixelSize(v.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        return statusBar > 0 && at[1] >= statusBar;
    }

    /** Ends a finished screen as the system would (the host only marks it finishing). */
    protected static void closed(Activity finished) {
        assertTrue(finished.isFinishing());
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(finished);
        system.callActivityOnStop(finished);
        system.callActivityOnDestroy(finished);
    }

    /**
     * Lets about ms of app time pass: delayed posts on the main looper run (idle() alone runs only
     * what is due now), and network answers have real time to arrive.
     */
    protected void runFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A finger goes down on (or up from) the middle of the shown view: the event goes to the
     * window, which hands it to the view under the finger.
     */
    protected void press(View v, int action) {
        assertTrue("not on screen: " + v, shown(v));
        idle(550);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
        v.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The data items of every list on the activity's screen (list rows need not be laid out). */
    protected static List<Object> listItems(Activity activity) {
        List<Object> items = new ArrayList<Object>();
        collectItems(activity.getWindow().getDecorView(), items);
        return items;
    }

    private static void collectItems(View view, List<Object> items) {
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            ListAdapter adapter = ((AbsListView) view).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
