package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorListActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatTypeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The consultation type leads to the doctors who give that consultation, and the
 * department or hospital pick of the consultation list keeps the doctors of the picked one.
 */
public class DoctorListTest extends ConsultTestCase {

    @Test
    public void consultationTypeListsItsDoctors() {
        startApp();
        Activity type = homeMenu("在线问诊");
        assertScreen(OnlinetreatTypeActivity.class, type);
        Activity list = clickTextOpens(type, type.getString(com.wellebex.R.string.wellebex_online_consultation));
        assertScreen(OnlinetreatDoctorListActivity.class, list);
        // the stand-in's doctors with a consultation service open (cons_bizs), the online
        // treatment ones left out
        runFor(2000);
        assertTrue(texts(list).toString(), texts(list).contains("王明"));
        assertEquals(Arrays.asList("王明", "李芳", "陈强"), doctors(list));
        // a row shows the doctor's photo 48 dp high, not a dot
        View photo = list.findViewById(id(list, "docLlItemPic"));
        assertEquals(Math.round(48 * list.getResources().getDisplayMetrics().density), photo.getHeight());
    }

    @Test
    public void departmentPickKeepsItsDoctors() {
        startApp();
        Activity list = homeMenu("在线咨询");
        assertScreen(OnlinetreatDoctorListActivity.class, list);
        runFor(2000);
        assertTrue(texts(list).toString(), texts(list).contains("王明"));
        assertEquals(Arrays.asList("王明", "李芳", "陈强"), doctors(list));

        PopupWindow popup = openSpinner(list, list.getString(com.wellebex.R.string.wellebex_onlinetreat_all_sec));
        // the departments lie on white, not on the dimmed doctor list behind
        View sheet = ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0);
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) sheet.getBackground()).getColor());
        pickRow(popup.getContentView(), "内科");
        pickRow(popup.getContentView(), "消化内科");
        runFor(2000);
        assertFalse(popup.isShowing());
        // cons_docs puts 陈强 alone in 消化内科 (conSectId2 12)
        assertTrue(String.valueOf(server.state().where("cons_docs", "conSectId2", "12")).contains("103"));
        assertTrue(texts(list).toString(), texts(list).contains("陈强"));
        assertEquals(Arrays.asList("陈强"), doctors(list));
        // one filter bar is seen: the copy that sticks at the top of the scrolled list lies over the list's own
        assertEquals(1, rowsOf(list.getWindow().getDecorView(), list.getString(com.wellebex.R.string.wellebex_onlinetreat_all_hos), new HashSet<Integer>()).size());
    }

    @Test
    public void hospitalPickKeepsItsDoctors() {
        startApp();
        Activity list = homeMenu("在线咨询");
        runFor(2000);
        // the hospitals offered are those of the consulting doctors: 李芳's 儿童医院 too
        View hospitals = openSpinner(list, list.getString(com.wellebex.R.string.wellebex_onlinetreat_all_hos)).getContentView();
        // each hospital's logo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), ((View) findText(hospitals, "儿童医院").getParent()).findViewById(id(list, "docSpnHosPic")).getHeight());
        pickRow(hospitals, "儿童医院");
        runFor(2000);
        assertEquals(Arrays.asList("李芳"), doctors(list));
    }

    /** Taps the list's spinner that shows the word and answers its shown popup. */
    private PopupWindow openSpinner(Activity list, String word) {
        View spinner = findText(list.getWindow().getDecorView(), word);
        PopupWindow popup = null;
        // The spinner's click runs through two nested 500 ms click guards, which swallow the tap
        // when the clock ticks between them; a user then taps again
        for (int i = 0; i < 3 && (popup == null || !popup.isShowing()); i++) {
            tap(spinner);
            runFor(500);
            popup = Shadows.shadowOf(app()).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The window rows (y) of the shown texts under view that read text. */
    private static Set<Integer> rowsOf(View view, String text, Set<Integer> rows) {
        if (view instanceof TextView && shown(view) && text.equals(String.valueOf(((TextView) view).getText()))) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            rows.add(at[1]);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rowsOf(((ViewGroup) view).getChildAt(i), text, rows);
        }
        return rows;
    }

    /** The names of the doctors the list holds (its rows need not all be laid out). */
    private static List<String> doctors(Activity list) {
        List<String> names = new ArrayList<String>();
        for (Object item : listItems(list)) {
            if (item instanceof OnlineDocListRes && ((OnlineDocListRes) item).getDocName() != null) {
                names.add(((OnlineDocListRes) item).getDocName());
            }
        }
        return names;
    }

    /** Taps the list row that shows the text under root (a popup's content). */
    private void pickRow(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no row " + text + ": " + texts(root), found);
        View row = listRow(found);
        AbsListView list = (AbsListView) row.getParent();
        int pos = list.getPositionForView(row);
        idle(550);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle(300);
    }
}
