package com.wellebex.main;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;

import com.wellebex.onlinetreatment.ConsultTestCase;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorCallingActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A doctor's video call that comes while the app is in the background opens the call screen when
 * the user brings the app back to the front.
 */
public class AppForegroundTest extends ConsultTestCase {

    @Test
    public void callInTheBackgroundOpensWhenTheAppComesToTheFront() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the app's screens started and not yet stopped (the host stops none of them by itself)
        final List<Activity> started = new ArrayList<Activity>();
        app().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if ("onActivityStarted".equals(method.getName())) {
                        started.add((Activity) args[0]);
                    } else if ("onActivityStopped".equals(method.getName())) {
                        started.remove(args[0]);
                    }
                    return null;
                }));
        loggedIn();
        idle(1000);

        // home pressed: every screen of the app is paused and stopped
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (Activity activity : new ArrayList<Activity>(started)) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        doctorCallsIn();
        idle(1000);
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());

        // the app back to the front: the home screen is started and resumed again
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        Activity calling = waitForNext(main, 5000);
        assertScreen(OnlinetreatDoctorCallingActivity.class, calling);
        assertTrue(texts(calling).contains("王明"));
    }
}
