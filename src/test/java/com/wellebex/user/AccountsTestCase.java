package com.wellebex.user;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.user.a1.activity.UserLoginActivity;
import com.wellebex.user.a1.fragment.UserLoginFragment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The ways into the account screens: the "Me" tab of the home screen, its login screen and its
 * rows, plus reading the verification codes the backend stand-in has sent.
 */
public abstract class AccountsTestCase extends AppTestCase {

    /** the password of the seeded account (stubs/server/data/accounts.json) */
    protected static final String PASSWORD = "abc12345";

    /** Starts the app and taps the "Me" tab; not logged in, this opens the login screen. */
    protected Activity openLoginFromMeTab() {
        main = startApp();
        assertTrue(main instanceof MainActivity);
        Activity login = tapMeTab();
        assertTrue("login screen expected, got " + login, login instanceof UserLoginActivity);
        return login;
    }

    /** Taps the "Me" tab of the home screen; answers the screen it opens, or the home screen. */
    protected Activity tapMeTab() {
        ViewGroup bar = (ViewGroup) main.findViewById(id(main, "mainBarGroup"));
        tap(bar.getChildAt(ME_TAB));
        return waitForNext(main, 3000);
    }

    /** Logs in with phone and password on the login screen's password page. */
    protected void passwordLogin(Activity login, String phone, String password) {
        Fragment page = passwordPage(login);
        assertHinted(page.getView(), "userCeAccount", "userCePassword", "userEtValiCode");
        type(view(page, "userCeAccount"), phone);
        type(view(page, "userCePassword"), password);
        // the password is typed unseen
        assertHidesInput(page.getView(), "userCePassword");
        tap(view(page, "userBtnLogin"));
        idle(2000);
    }

    /** Starts the app, logs in with the seeded account from the "Me" tab and shows that tab. */
    protected Activity meTab() {
        Activity login = openLoginFromMeTab();
        passwordLogin(login, PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        Activity next = tapMeTab();
        assertTrue(next == main);
        idle(1000);
        return main;
    }

    /** Lets delayed work of the screen (such as a list's first load after 300 ms) run and its answers arrive. */
    protected void loaded() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        idle(1000);
    }

    /** Picks the login screen's password page, the second tab, as the user does first; answers it. */
    protected Fragment passwordPage(Activity login) {
        clickText(login, "账号密码登录");
        // the pages slide over in the frames that follow, each drawn frame moving the pager on
        frames();
        login.findViewById(id(login, "loginTypeViewPager")).computeScroll();
        return fragment(login, UserLoginFragment.class);
    }

    /** Waits out the app's guard against double clicks (500 ms of wall-clock time). */
    private void afterClickGuard() {
        idle(550);
    }

    /** Clicks the view of the id name and follows the screen it opens. */
    protected Activity clickOpens(Activity activity, String idName) {
        View v = activity.findViewById(id(activity, idName));
        assertNotNull("no view " + idName, v);
        tap(v);
        return waitForNext(activity, 3000);
    }

    /** Taps the item of the activity's toolbar (wellebexToolBar) menu. */
    protected void toolbarItem(Activity activity, String itemIdName) {
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) activity.findViewById(id(activity, "wellebexToolBar"));
        afterClickGuard();
        bar.getMenu().performIdentifierAction(id(activity, itemIdName), 0);
        idle(1000);
    }

    protected void type(Activity activity, String idName, String text) {
        type(activity.findViewById(id(activity, idName)), text);
    }

    /** Checks each field under root, by its id name, says what goes in it. */
    protected static void assertHinted(View root, String... fields) {
        for (String field : fields) {
            CharSequence hint = ((EditText) root.findViewById(root.getResources().getIdentifier(field, "id", "com.wellebex"))).getHint();
            assertTrue(field, hint != null && hint.length() > 0);
        }
    }

    /** Each password field hides what is typed. */
    protected static void assertHidesInput(View root, String... fields) {
        for (String field : fields) {
            EditText edit = root.findViewById(root.getResources().getIdentifier(field, "id", "com.wellebex"));
            assertTrue(field, edit.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        }
    }

    protected static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected static View view(Fragment fragment, String name) {
        View v = fragment.getView().findViewById(
                fragment.getResources().getIdentifier(name, "id", fragment.getActivity().getPackageName()));
        assertNotNull("no view " + name + " in " + fragment, v);
        return v;
    }

    /** The shown fragment of the class, waiting up to 3 s for it to appear. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        long end = System.currentTimeMillis() + 3000;
        do {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && !f.isHidden()) {
                    return (T) f;
                }
            }
            idle(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + cls.getSimpleName() + " on " + activity + ": "
                + ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
    }

    /** The code the backend stand-in last sent to the phone for the purpose (type). */
    protected String sentCode(String phone, String type) {
        List<JSONObject> codes = server.state().where("sms_codes", "phoneNo", phone);
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (type.equals(codes.get(i).getString("type"))) {
                return codes.get(i).getString("code");
            }
        }
        throw new AssertionError("no " + type + " code sent to " + phone);
    }

    protected JSONObject account(String phone) {
        return server.state().find("accounts", "phoneNo", phone);
    }

    /** A phone number no account has yet. */
    protected String newPhone() {
        for (int i = 0; ; i++) {
            String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + i) % 100000000L);
            if (account(phone) == null) {
                return phone;
            }
        }
    }

    protected String string(String name) {
        return app().getString(app().getResources().getIdentifier(name, "string", app().getPackageName()));
    }

    protected static void assertScreen(Class<?> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }

    /** The texts of every row of the list, drawn one by one as the list would when scrolled. */
    protected static List<String> rowTexts(Activity activity) {
        ListView list = list(activity.getWindow().getDecorView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collectTexts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ListView list(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
