package com.wellebex.main;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.main.a1.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: SplashActivity loads the system parameters from the backend and opens the main screen,
 * whose home tab shows what the backend recommends; on a first run with the guide switched on it
 * opens the guide pages first.
 */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainWithTheBackendsHomeContent() {
        Activity main = startApp();
        assertEquals(MainActivity.class, main.getClass());
        JSONObject doctor = server.state().table("recommend_docs").getJSONObject(0);
        assertTrue(waitForText(main, doctor.getString("name"), 5000));
    }

    @Test
    public void firstRunShowsTheGuideThenMain() {
        JSONObject guide = server.state().find("system_params", "paramCode", "GUIDE_PAGE_STATUS");
        String before = guide.getString("paramValue");
        guide.put("paramValue", "1");
        try {
            Activity welcome = startApp();
            assertEquals(WelcomeActivity.class, welcome.getClass());
            ViewPager pager = (ViewPager) welcome.findViewById(id(welcome, "welcomeViewPager"));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(200);
            View entry = shownView(pager, id(welcome, "welcomeBtnEntry"));
            assertNotNull(entry);
            entry.performClick();
            Activity main = waitForNext(welcome, 5000);
            assertEquals(MainActivity.class, main.getClass());
        } finally {
            guide.put("paramValue", before);
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The shown view with the id that answers clicks (the guide's entry sits on its last page). */
    private static View shownView(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
