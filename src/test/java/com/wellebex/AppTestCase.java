package com.wellebex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimStandIn;

import com.wellebex.R;
import com.wellebex.bridge.application.LifecycleHandler;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.listener.OnTouchEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.a1.activity.SplashActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The host's part of running the app: starts the backend stand-in, launches SplashActivity from the
 * manifest-built application, and follows each activity and service the app starts, as the
 * system would, idling the main looper until the network answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The port the server settings (res/xml/wellebex_hos_servers.xml) name. */
    public static final int SERVER_PORT = Integer.getInteger("stub.port", 18080);

    protected static BackendServer server;

    /** the seeded account (stubs/server/data/accounts.json) */
    protected static final String PHONE = "13800000001";

    /** position of the "Me" tab in the bottom bar */
    protected static final int ME_TAB = 4;

    /** the main screen the app rests on after its start */
    protected Activity main;

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(SERVER_PORT);
        }
    }

    /**
     * Each test is a fresh install in a fresh process, but the host keeps static fields between
     * tests: the app's process-wide caches are emptied here.
     */
    @Before
    public void freshProcess() throws Exception {
        ((java.util.Map<?, ?>) field(Ioc.class, "dbMap").get(Ioc.getIoc())).clear();
        field(ActivityManager.class, "activityManager").set(null, null);
        field(LifecycleHandler.class, "resumed").set(null, 0);
        field(LifecycleHandler.class, "paused").set(null, 0);
        field(LifecycleHandler.class, "started").set(null, 0);
        field(LifecycleHandler.class, "stopped").set(null, 0);
        for (Class<?> listener : new Class<?>[] {OnClickEffectiveListener.class, OnItemClickEffectiveListener.class,
                OnTouchEffectiveListener.class}) {
            field(listener, "lastClickTime").set(null, 0L); // the double-tap guards' last tap (the clock restarts each test)
        }
        SystemParamUtil.setParamList(null);
        if (WellebexUserManager.isUserRealLogined()) {
            WellebexUserManager.clearUserInfo(false);
        }
        NimStandIn.get().reset();
    }

    /**
     * Lets the answers still on their way land in the test that asked for them, then ends the
     * services the app started, as the end of its process would (the push connection closes).
     */
    @After
    public void settle() {
        idle(500);
        for (ServiceController<? extends Service> service : services) {
            try {
                service.destroy();
            } catch (RuntimeException e) {
                System.out.println("service " + service.get() + " failed to stop: " + e);
            }
        }
        services.clear();
    }

    private static java.lang.reflect.Field field(Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches SplashActivity and follows the app until it rests on the main screen (or the guide). */
    protected Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = waitForNext(splash, 10000);
        return main;
    }

    /**
     * Starts the app, taps the "Me" tab and logs in on the login screen it opens with the seeded
     * account and the SMS code the stand-in sent; answers the main screen.
     */
    protected Activity startAndLogin() {
        startApp();
        tap(((ViewGroup) byId(main, "mainBarGroup")).getChildAt(ME_TAB));
        Activity login = waitForNext(main, 3000);
        type(byId(login, "userCeAccount"), PHONE);
        tap(byId(login, "sendVerifCodeBtn"));
        long end = System.currentTimeMillis() + 10000;
        while (server.state().where("sms_codes", "phoneNo", PHONE).isEmpty() && System.currentTimeMillis() < end) {
            idle(100);
        }
        List<com.alibaba.fastjson.JSONObject> codes = server.state().where("sms_codes", "phoneNo", PHONE);
        type(byId(login, "userEtValiCode"), codes.get(codes.size() - 1).getString("code"));
        tap(byId(login, "userBtnLogin"));
        while (!WellebexUserManager.isUserRealLogined() && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("login with the seeded account", WellebexUserManager.isUserRealLogined());
        idle(500);
        return main;
    }

    /**
     * Taps the Home tab, then its menu cell with the title, through the grid's "more" cell when the title
     * is in its overflow, and follows the screen it opens.
     */
    protected Activity homeMenu(String title) {
        tap(((ViewGroup) byId(main, "mainBarGroup")).getChildAt(0));
        if (findText(main.getWindow().getDecorView(), title) == null) {
            Activity more = clickTextOpens(main, main.getString(R.string.wellebex_navi_more_title));
            return clickTextOpens(more, title);
        }
        return clickTextOpens(main, title);
    }

    /**
     * Clicks the shown view with the text (or its clickable parent, or its list row), waiting a while
     * for a view that a response shows, and follows the screen it opens.
     */
    protected Activity clickTextOpens(Activity activity, String text) {
        clickText(activity, text);
        return waitForNext(activity, 3000);
    }

    /** Clicks the shown view with the text (or its clickable parent, or its list row), waiting a while for a view that a response shows. */
    protected void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view under root with the text, as {@link #clickText(Activity, String)} does. */
    protected void clickText(View root, String text) {
        waitUntil(() -> findText(root, text) != null, 5000);
        View v = findText(root, text);
        assertNotNull("no text " + text + " in " + root + ": " + texts(root), v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AbsListView)) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AbsListView && !target.isClickable()) {
            AbsListView list = (AbsListView) target.getParent();
            int pos = list.getPositionForView(target);
            idle(550);
            list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
        } else {
            tap(target);
        }
    }

    /** Runs the main looper's frames (layout of lists, a sliding pager) for a while. */
    protected void frames() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /**
     * Hands the result a finished screen set back to the screen that started it for a result, as
     * the system does, and returns that screen.
     */
    protected Activity returnResult(Activity caller, Activity finished) {
        idle(200);
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        // the request that opened the finished screen (the queue holds every screen's requests)
        do {
            request = Shadows.shadowOf(caller).getNextStartedActivityForResult();
            if (request == null) {
                throw new IllegalStateException(caller + " started nothing for " + finished);
            }
        } while (request.intent.getComponent() == null ? !request.intent.getAction().equals(finished.getIntent().getAction())
                : !request.intent.getComponent().getClassName().equals(finished.getClass().getName()));
        Shadows.shadowOf(caller).callOnActivityResult(request.requestCode,
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        idle(300);
        return caller;
    }

    /**
     * Clicks the view the way a user does: scrolled into the window first, as a finger scrolls, and
     * not within the app's 500 ms guard against double clicks. A sliding pager above it ends its slide
     * as its drawn frames would move it.
     */
    protected void tap(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(550);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            p.computeScroll();
        }
        assertTrue("not on screen: " + v, shown(v) && v.getGlobalVisibleRect(new android.graphics.Rect()));
        v.performClick();
        idle(300);
    }

    /** Types into the field the way a user does: it must be on screen, within the window. */
    protected void type(View field, String text) {
        assertTrue("not on screen: " + field, shown(field) && field.getGlobalVisibleRect(new android.graphics.Rect()));
        ((android.widget.EditText) field).setText(text);
    }

    /** Touches the middle of the view through its window, as a finger does: what lies on top there gets the touch. */
    protected void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        idle(550);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle(300);
    }

    /** The shown view (laid out with a size) whose text is text, or null. */
    protected static View findText(View view, String text) {
        if (!shown(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the shown list under root (or root itself) that lists the text in a row's item data to
     * the first such row, as a user scrolls, waiting for it to be listed; answers the row's position
     * once the row is drawn.
     */
    protected int scrollToRow(View root, String text) {
        int[] pos = new int[1];
        assertTrue(text + " not drawn in " + root, waitUntil(() -> (pos[0] = drawnRow(root, text)) >= 0, 8000));
        return pos[0];
    }

    private static int drawnRow(View view, String text) {
        int listed = view instanceof AdapterView && shown(view) ? rowOf((AdapterView<?>) view, text) : -1;
        if (listed >= 0) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(listed - list.getFirstVisiblePosition());
            if (row != null && shown(row)) {
                return listed;
            }
            list.setSelection(listed);
            return -1;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int pos = drawnRow(((ViewGroup) view).getChildAt(i), text);
            if (pos >= 0) {
                return pos;
            }
        }
        return -1;
    }

    /** The row of a list (its child) that holds the view. */
    protected static View listRow(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The toolbar's navigation button (its back arrow). */
    protected static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new IllegalStateException("no navigation button");
    }

    /** Position of the first row whose item's toString or any field text contains text, or -1. */
    protected static int rowOf(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && com.alibaba.fastjson.JSON.toJSONString(item).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static View byId(Activity activity, String idName) {
        View v = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        assertNotNull("no view " + idName + " on " + activity, v);
        return v;
    }

    /**
     * Whether a user can see the view: in a window, and it and each parent up to the window visible
     * and laid out with a width and a height.
     */
    protected static boolean shown(View view) {
        if (!view.isAttachedToWindow()) {
            return false;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) {
                return false;
            }
        }
        return true;
    }

    /** The latest call of a module's sub-API to the stand-in, or null. */
    protected static com.alibaba.fastjson.JSONObject lastCall(String module, String sub) {
        com.alibaba.fastjson.JSONObject found = null;
        for (com.alibaba.fastjson.JSONObject call : server.state().where("calls", "module", module)) {
            if (sub.equals(call.getString("sub"))) {
                found = call;
            }
        }
        return found;
    }

    /** Idles until the condition holds (or times out); returns whether it held. */
    protected boolean waitUntil(Condition c, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            idle(100);
        }
        return c.holds();
    }

    protected interface Condition {
        boolean holds();
    }

    /** Runs the main looper for about ms milliseconds, letting background answers arrive. */
    protected void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the app starts another activity, then creates, starts and resumes it. */
    protected Activity waitForNext(Activity from, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowApplication shadowApp = Shadows.shadowOf(app());
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            runStartedServices();
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                Activity activity = launch(next);
                idle(300);
                return activity;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return from;
    }

    /** Idles until the activity shows the text somewhere on screen. */
    protected boolean waitForText(Activity activity, String text, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (texts(activity).toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Creates the activity an intent names, resolving implicit actions through the manifest. */
    @SuppressWarnings("unchecked")
    protected Activity launch(Intent intent) {
        Class<? extends Activity> cls = (Class<? extends Activity>) resolve(intent, true);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Class<?> resolve(Intent intent, boolean activity) {
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null) {
            name = component.getClassName();
        } else {
            ResolveInfo info = activity ? app().getPackageManager().resolveActivity(intent, 0)
                    : app().getPackageManager().resolveService(intent, 0);
            if (info != null) {
                name = activity ? info.activityInfo.name : info.serviceInfo.name;
            }
        }
        if (name == null) {
            throw new IllegalStateException("nothing in the manifest answers " + intent);
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs each service the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() {
        ShadowApplication shadowApp = Shadows.shadowOf(app());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) resolve(intent, false);
                services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
            } catch (RuntimeException e) {
                System.out.println("service " + intent + " failed: " + e);
            }
        }
    }

    /** The texts of every shown TextView of the activity, in layout order. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of every shown TextView under root (such as a dialog's window), in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The page that the address serves, read as UTF-8 (a stand-in's file or page). */
    protected static String page(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The view's pixel at (x, y), as drawn. */
    protected static int drawn(android.view.View view, int x, int y) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(b));
        return b.getPixel(x, y);
    }

    /** The text shown right after title among texts, in layout order: a titled row's value. */
    protected static String textAfter(List<String> texts, String title) {
        return texts.get(texts.indexOf(title) + 1);
    }

    private static void collect(View view, List<String> out) {
        if (!shown(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the view with the id name of the activity's package. */
    protected void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity);
        }
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new IllegalStateException("view " + idName + " is not on screen: " + v);
        }
        v.performClick();
        idle(200);
    }
}
