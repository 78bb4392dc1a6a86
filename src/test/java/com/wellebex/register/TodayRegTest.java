package com.wellebex.register;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.hosinfo.a1.view.CitySelectSpinner;
import com.wellebex.register.a1.activity.RegPayActivity;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Same-day registration: hospital, department, doctor, then the doctor's schedules of
 * today, a number of one and the registration confirmed.
 */
public class TodayRegTest extends RegFlowTestCase {

    /** From 当日挂号, 王明 of 心内科 offers today only schedule 5001 (5002 is tomorrow's); its number is booked. */
    @Test
    public void todaysSchedulesOfDoctor() {
        startAndLogin();
        // hospital 1001 sets no distance limit: no location check, straight to the campus' departments
        Activity doctors = doctorList("当日挂号", "本部", "内科", "心内科");
        // the toolbar's rules of same-day booking (app_params.json)
        Activity rules = clickTextOpens(doctors, app().getString(R.string.wellebex_register_resource_hint));
        assertTrue(texts(rules).toString(), waitForText(rules, "当日挂号只可挂今天的号", 5000));
        rules.onBackPressed();
        pickRow(doctors, "doctorListLv", "王明");

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegTodayScheduleDialog, 5000));
        Dialog schedules = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) schedules.findViewById(R.id.regLvSchedule);
        // on a white sheet, not on the dimmed list behind (the dialog's window is transparent)
        assertOpaque((android.view.View) lv.getParent());
        // today's schedule, then the row leading to the doctor's whole schedule
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(0, rowOf(lv, "\"schId\":5001"));
        String shown = texts(schedules.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("王明") && shown.contains("上午  专家号") && shown.contains(app().getString(R.string.wellebex_dialog_cancel)));

        clickRow(lv, scrollToRow(lv, "\"schId\":5001"));
        AdapterView<?> numbers = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.regLvNoSourceList);
        clickRow(numbers, scrollToRow(numbers, ""));
        Activity pay = confirm(waitForNext(doctors, 5000));
        assertEquals(RegPayActivity.class, pay.getClass());
        // the pay screen's visit time is today's morning
        String today = server.state().find("schedules", "schId", 5001).getString("schDate");
        assertTrue(texts(pay).toString(), waitUntil(() -> texts(pay).stream().anyMatch(t -> t.startsWith(today + "  上午")), 5000));
        JSONObject reg = newestRegistration();
        assertEquals(5001L, reg.getLongValue("schId"));
        assertEquals(1, reg.getIntValue("regType"));
        assertEquals("7001", reg.getString("patId"));
        assertEquals(1, server.state().find("slots", "signalId", reg.getString("signalId")).getIntValue("takenStatus"));
    }

    /**
     * A fix in a city that has no hospitals selects no city; a later fix in 广州市, whose hospitals are
     * listed, selects it.
     */
    @Test
    public void aLaterFixSelectsItsCity() {
        startApp();
        java.util.function.IntSupplier cityCalls = () -> (int) server.state().where("calls", "module", "80050").stream()
                .filter(call -> "120".equals(call.getString("sub"))).count();
        int before = cityCalls.getAsInt();
        Activity entry = homeCell("当日挂号");
        CitySelectSpinner cities = (CitySelectSpinner) entry.findViewById(R.id.citySpinner);
        assertTrue(waitUntil(() -> cityCalls.getAsInt() > before, 5000));
        idle(500);
        assertFalse(cities.setLocationCity("深圳市"));
        assertTrue(cities.setLocationCity("广州市"));
        assertTrue(texts(cities).toString(), texts(cities).contains("广州市"));
    }
}
