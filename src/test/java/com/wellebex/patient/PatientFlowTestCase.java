package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Steps the patient and appointment tests share: start the app, log in with the seeded account
 * through the login screen, open a screen the way its entry does (the entry's intent), type, click
 * list rows and toolbar menus.
 */
public abstract class PatientFlowTestCase extends AppTestCase {

    /** Logs in, taps the Me tab and "my patients"; returns the patient list. */
    protected Activity myPatients() {
        startAndLogin();
        tap(((android.view.ViewGroup) view(main, "mainBarGroup")).getChildAt(ME_TAB));
        click(main, "userTvPatient");
        return waitForNext(main, 5000);
    }

    /** Logs in, goes back to the home tab and opens 报告查询, whose screen is the hospital and patient selector. */
    protected Activity reportSelector() {
        startAndLogin();
        tap(((android.view.ViewGroup) view(main, "mainBarGroup")).getChildAt(0));
        return homeMenu("报告查询");
    }

    /** Sends the intent an entry of the app sends (action of the app's own package) and follows it. */
    protected Activity open(Activity from, String action, Intent extras) {
        Intent intent = extras != null ? extras : new Intent();
        intent.setAction(action);
        intent.setPackage(from.getPackageName());
        from.startActivity(intent);
        return waitForNext(from, 10000);
    }

    /**
     * Runs the main looper for about ms milliseconds of real time, moving its clock along too, so
     * that delayed posts (lists start loading 300 ms after they are shown) run as on a device.
     */
    @Override
    protected void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Clicks like a user: the app drops clicks that come within 500 ms of the previous one. */
    @Override
    protected void click(Activity activity, String idName) {
        idle(600);
        super.click(activity, idName);
    }

    protected View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity);
        }
        return v;
    }

    protected void type(Activity activity, String idName, String text) {
        type(view(activity, idName), text);
        idle(100);
    }

    /** Clicks row position of the list (AdapterView) with the id name. */
    protected void clickRow(Activity activity, String listIdName, int position) {
        clickRow(list(activity, listIdName), position);
    }

    protected void clickRow(AdapterView<?> list, int position) {
        idle(600);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        idle(200);
    }

    /** The first list (AdapterView) inside the view with the id name, or the view itself. */
    protected AdapterView<?> list(Activity activity, String idName) {
        AdapterView<?> found = findList(view(activity, idName));
        if (found == null) {
            throw new IllegalStateException("no list in " + idName);
        }
        return found;
    }

    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the screen's patient row (regPatLayout), picks the patient and then the patient's card,
     * and hands both back to the screen as the system does.
     */
    protected void choosePatientAndCard(Activity screen, String patName, String cardNo) {
        click(screen, "regPatLayout");
        Activity patients = waitForNext(screen, 5000);
        AdapterView<?> patList = list(patients, "patLvList");
        assertTrue(waitUntil(() -> rowOf(patList, patName) >= 0, 5000));
        clickRow(patList, rowOf(patList, patName));
        Activity cards = waitForNext(patients, 5000);
        AdapterView<?> cardList = list(cards, "patSelLvCardList");
        assertTrue(waitUntil(() -> rowOf(cardList, cardNo) >= 0, 5000));
        clickRow(cardList, rowOf(cardList, cardNo));
        returnResult(screen, returnResult(patients, cards));
    }

    /** Clicks the positive button of the dialog on screen. */
    protected void confirmDialog() {
        dialogButton(com.wellebex.ui.materialdialogs.DialogAction.POSITIVE);
    }

    /** Clicks a button of the dialog on screen. */
    protected void dialogButton(com.wellebex.ui.materialdialogs.DialogAction which) {
        idle(200);
        ((com.wellebex.ui.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(which).performClick();
        idle(300);
    }

    /** Clicks the toolbar menu item with the id name (e.g. the submit item). */
    protected void clickMenu(Activity activity, String toolbarIdName, String itemIdName) {
        Toolbar toolbar = (Toolbar) view(activity, toolbarIdName);
        int id = activity.getResources().getIdentifier(itemIdName, "id", activity.getPackageName());
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle(200);
    }

    /** Text of the latest toast, or null. */
    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Rows of a stand-in table whose key equals value. */
    protected List<JSONObject> rows(String table, String key, Object value) {
        return server.state().where(table, key, value);
    }
}
