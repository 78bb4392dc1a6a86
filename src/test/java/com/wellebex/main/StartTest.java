package com.wellebex.main;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.main.a1.activity.WelcomeActivity;
import com.wellebex.bridge.activity.a1.UpgradeActivity;
import com.wellebex.user.a1.activity.UserLoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start: SplashActivity loads the system parameters from the backend and opens the main screen,
 * whose home tab shows what the backend recommends; on a first run with the guide switched on it
 * opens the guide pages first.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainWithTheBackendsHomeContent() {
        startApp();
        assertEquals(MainActivity.class, main.getClass());
        JSONObject doctor = server.state().table("recommend_docs").getJSONObject(0);
        assertTrue(waitForText(main, doctor.getString("name"), 5000));
        // the doctor's department is drawn whole under the photo
        android.widget.TextView sect = (android.widget.TextView) findText(main.getWindow().getDecorView(), doctor.getString("sectName"));
        assertTrue(sect.getWidth() >= sect.getPaint().measureText(doctor.getString("sectName")));
        // the grid has no empty rows below its cells: its "more" cell is in the last row, whose gap under the cells is white
        ViewGroup grid = (ViewGroup) main.findViewById(id(main, "mainNaviGroup"));
        ViewGroup last = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        assertTrue(texts(last).toString(), texts(last).contains("更多"));
        assertEquals(android.graphics.Color.WHITE, drawn(last, last.getWidth() / 2, last.getHeight() - 1));
        // so are its menu cells, as drawn with nothing pressed
        assertEquals(android.graphics.Color.WHITE, drawn(((ViewGroup) grid.getChildAt(0)).getChildAt(0), 2, 2));
        // the home menus the grid was given are left as they came: the "more" cell is the grid's own
        for (com.wellebex.netbus.a1.response.main.NaviMenuRes menu : naviMenus(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager())) {
            assertTrue(!"更多".equals(menu.getTitle()));
        }
        // as drawn: the fixed menus, the grid with its "more" cell, and the five tabs in one row
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("预约挂号", "报告查询", "更多", main.getString(com.wellebex.R.string.wellebex_main_tab_personal))));
        ViewGroup bar = (ViewGroup) main.findViewById(id(main, "mainBarGroup"));
        for (int i = 1; i < bar.getChildCount(); i++) {
            assertEquals(bar.getChildAt(0).getTop(), bar.getChildAt(i).getTop());
            assertTrue(bar.getChildAt(i).getLeft() > bar.getChildAt(i - 1).getLeft());
        }
    }

    /** A home template the app doesn't know shows the classic home, as no template does. */
    @Test
    public void anUnknownHomeTemplateShowsTheClassicHome() {
        JSONObject config = server.state().table("main_config").getJSONObject(0);
        String before = config.getString("templateCode");
        config.put("templateCode", "future");
        try {
            startApp();
            assertTrue(waitForText(main, server.state().table("recommend_docs").getJSONObject(0).getString("name"), 5000));
        } finally {
            config.put("templateCode", before);
        }
    }

    /** The start page advert the backend names is fetched, and fills the splash screen at the next start. */
    @Test
    public void theNextStartShowsTheAdvert() {
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFCC3333);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        JSONObject file = new JSONObject();
        file.put("name", "advert.png");
        file.put("contentType", "image/png");
        file.put("data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        JSONObject advert = new JSONObject();
        advert.put("bannerType", "startguide");
        advert.put("url", "http://127.0.0.1:" + SERVER_PORT + "/files/advert.png");
        server.state().insert("files", file);
        server.state().insert("advertises", advert);
        try {
            startApp();
            assertTrue(waitUntil(() -> advert.getString("url").equals(com.wellebex.base.util.SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseUrl")), 5000));
            Activity splash = org.robolectric.Robolectric.buildActivity(com.wellebex.main.a1.activity.SplashActivity.class).setup().get();
            idle(500);
            android.widget.ImageView ad = (android.widget.ImageView) splash.findViewById(id(splash, "splashIvAd"));
            assertTrue(shown(ad) && ad.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            assertEquals(splash.getWindow().getDecorView().getWidth(), ad.getWidth());
            assertEquals(MainActivity.class, waitForNext(splash, 5000).getClass());
        } finally {
            server.state().table("files").remove(file);
            server.state().table("advertises").remove(advert);
        }
    }

    /** Logged out, the Message, Archive and Me tabs open the login; the service window doesn't. */
    @Test
    public void tabsThatNeedALoginOpenTheLogin() {
        startApp();
        ViewGroup bar = (ViewGroup) main.findViewById(id(main, "mainBarGroup"));
        for (int tab : new int[] {1, 3, ME_TAB}) {
            tap(bar.getChildAt(tab));
            Activity login = waitForNext(main, 3000);
            assertEquals("tab " + tab, UserLoginActivity.class, login.getClass());
            // 取消 shows its word below the status bar's padding and closes the login
            android.widget.TextView cancel = (android.widget.TextView) findText(login.getWindow().getDecorView(), "取消");
            assertTrue(cancel.getHeight() - cancel.getPaddingTop() - cancel.getPaddingBottom() >= cancel.getLineHeight());
            tap(cancel);
            assertTrue(login.isFinishing());
        }
        tap(bar.getChildAt(2));
        assertSame(main, waitForNext(main, 1000));
    }

    /** An upgrade is offered for a version newer than the app's own, and not for the same; a forced one says so under the note. */
    @Test
    public void anUpgradeIsOfferedOnlyForANewerVersion() {
        JSONObject version = new JSONObject();
        version.put("upId", 1);
        version.put("curUpVersion", "1.0.0");
        version.put("remark", "修复了已知问题");
        version.put("path", "http://127.0.0.1:" + SERVER_PORT + "/files/app.apk");
        version.put("isUp", 1);
        server.state().insert("app_versions", version);
        try {
            startApp();
            assertSame(main, waitForNext(main, 3000));
            version.put("curUpVersion", "1.0.1");
            startApp();
            Activity upgrade = waitForNext(main, 5000);
            assertEquals(UpgradeActivity.class, upgrade.getClass());
            android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(dialog).toString(), texts(dialog).contains("修复了已知问题\n请更新到最新版本后使用"));
            // 下载 hands the package's address to the browser, which downloads it
            tap(((com.wellebex.ui.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getActionButton(com.wellebex.ui.materialdialogs.DialogAction.POSITIVE));
            assertEquals(version.getString("path"), org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity().getDataString());
        } finally {
            server.state().table("app_versions").remove(version);
        }
    }

    @Test
    public void firstRunShowsTheGuideThenMain() {
        JSONObject guide = server.state().find("system_params", "paramCode", "GUIDE_PAGE_STATUS");
        String before = guide.getString("paramValue");
        guide.put("paramValue", "1");
        try {
            Activity welcome = startApp();
            assertEquals(WelcomeActivity.class, welcome.getClass());
            // the user swipes to the last page, where the entry button is drawn with its word
            ViewPager pager = (ViewPager) welcome.findViewById(id(welcome, "welcomeViewPager"));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(200);
            Activity main = clickTextOpens(welcome, welcome.getString(com.wellebex.R.string.wellebex_welcome_entry));
            assertEquals(MainActivity.class, main.getClass());
            assertTrue(com.wellebex.base.util.SharedPreferencesUtil.getXmlBooleanData("wellebexSplashRunned"));
            assertTrue(waitForText(main, server.state().table("recommend_docs").getJSONObject(0).getString("name"), 5000));
        } finally {
            guide.put("paramValue", before);
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The menus handed to the home grid (the arguments of its NaviFragment). */
    private static List<com.wellebex.netbus.a1.response.main.NaviMenuRes> naviMenus(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.wellebex.main.a1.fragment.NaviFragment) {
                return f.getArguments().getParcelableArrayList(com.wellebex.netbus.a1.response.main.NaviMenuRes.class.getName());
            }
            List<com.wellebex.netbus.a1.response.main.NaviMenuRes> found = naviMenus(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
