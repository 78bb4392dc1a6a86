package com.wellebex;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.bridge.application.LifecycleHandler;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.a1.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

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
        SystemParamUtil.setParamList(null);
    }

    /** Lets the answers still on their way land in the test that asked for them. */
    @After
    public void settle() {
        idle(500);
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
        return waitForNext(splash, 10000);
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
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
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

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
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
        v.performClick();
        idle(200);
    }
}
