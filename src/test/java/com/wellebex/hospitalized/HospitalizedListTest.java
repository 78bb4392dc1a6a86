package com.wellebex.hospitalized;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the inpatient menu, the chosen patient's stays, newest first; a stay opens its
 * detail with the stay's number, deposit and the day's fees.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HospitalizedListTest extends PayTestSupport {

    @Test
    public void theStaysAreListedNewestFirstAndAStayShowsItsFees() {
        startAndLogin();
        long[] pat = newPatient("冯十四");
        // stored out of date order: the newest stay first
        JSONObject s = newStay(pat, "B" + pat[0], 1, "心内科");
        newStay(pat, "A" + pat[0], 3, "骨科");
        s.put("depositBalance", new java.math.BigDecimal("800"));
        s.put("totalCost", new java.math.BigDecimal("321.5"));
        JSONObject item = new JSONObject();
        item.put("itemName", "血常规");
        item.put("itemUnitPrice", 21.5);
        item.put("itemNum", 1);
        item.put("feeDate", java.time.LocalDate.now().toString());
        JSONObject cate = new JSONObject();
        cate.put("cateName", "检验费");
        cate.put("items", new JSONArray(java.util.Collections.singletonList(item)));
        s.getJSONArray("cates").add(cate);

        Activity list = pickPatient(homeMenu("住院服务"), "冯十四", "C" + pat[1]);
        frames();
        assertTrue(texts(list).toString(), waitForText(list, "心内科", 5000));
        List<String> depts = new ArrayList<>();
        for (Object row : listItems(list)) {
            if (row instanceof HospitalizedListItemRes) {
                depts.add(((HospitalizedListItemRes) row).getDeptName());
            }
        }
        assertEquals(Arrays.asList("心内科", "骨科"), depts);
        // the range shown, the last 7 days, is the one marked
        assertTrue(((android.widget.RadioButton) list.findViewById(com.wellebex.R.id.timeRadioFirst)).isChecked());
        Activity detail = clickTextOpens(list, "心内科");
        assertTrue(texts(detail).toString(), waitForText(detail, "住院号:B" + pat[0], 5000));
        assertTrue(texts(detail).toString(), texts(detail).toString().contains("800.00"));
        assertTrue(texts(detail).toString(), waitForText(detail, "检验费", 5000));
        // the day's arrows name the days they go to
        assertTrue(texts(detail).toString(), texts(detail).contains(detail.getString(com.wellebex.R.string.wellebex_hospitalized_last_day)));
        // the day before, the admission day, was charged nothing
        tap(detail.findViewById(com.wellebex.R.id.lastDateText));
        assertTrue(texts(detail).toString(), waitUntil(() -> !texts(detail).contains("检验费"), 5000));
        // the day's date (its row) opens the stay's calendar
        tap(detail.findViewById(com.wellebex.R.id.dateClickLL));
        android.widget.PopupWindow calendar = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(calendar != null && calendar.isShowing());
        // the calendar lies on its own ground, not over the detail's lines
        android.view.View days = calendar.getContentView().findViewById(com.wellebex.R.id.calendar_view);
        assertEquals(255, android.graphics.Color.alpha(drawn(days, 1, 1)));
        // today, picked there, shows its fees again
        tap(today(days));
        assertTrue(texts(detail).toString(), waitForText(detail, "检验费", 5000));
    }

    private static android.view.View today(android.view.View v) {
        if (v instanceof com.wellebex.hospitalized.a1.view.CalendarCellView && ((com.wellebex.hospitalized.a1.view.CalendarCellView) v).isToday()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = today(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
