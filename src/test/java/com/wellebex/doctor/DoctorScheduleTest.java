package com.wellebex.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDiseaseDescActivity;
import com.wellebex.register.RegFlowTestCase;
import com.wellebex.register.a1.activity.RegDetailConfirmActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Booking by hospital, campus, department, doctor and number up to the confirm
 * screen; a consult service picked from the doctor's schedule.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorScheduleTest extends RegFlowTestCase {

    /** 预约挂号 down to 王明's schedule 5002 and a free number of it, which the confirm screen shows. */
    @Test
    public void pickScheduleAndNumber() {
        startAndLogin();
        Activity doctors = doctorList("预约挂号", "本部", "内科", "心内科");
        // the doctors' filters read 职称 and 全部日期, above the list (their popups drop down below them)
        View level = findText(doctors.getWindow().getDecorView(), app().getString(R.string.wellebex_doctor_med_level_hint));
        assertTrue(texts(doctors).toString(), level != null && texts(doctors).contains(app().getString(R.string.wellebex_doctor_date_all_hint)));
        int[] filter = new int[2], rows = new int[2];
        level.getLocationInWindow(filter);
        list(doctors, "doctorListLv").getLocationInWindow(rows);
        assertTrue(filter[1] + level.getHeight() <= rows[1]);
        // 职称 by its word: 主治医师 leaves 心内科 without 王明 (主任医师), 主任医师 lists him again
        AdapterView<?> list = list(doctors, "doctorListLv");
        filter(level, "主治医师");
        assertTrue(waitUntil(() -> rowOf(list, "王明") < 0, 5000));
        // the empty list says so (it was a blank page)
        assertTrue(texts(doctors).contains(app().getString(R.string.wellebex_onlinetreat_no_doctor_data)));
        filter(level, "主任医师");
        assertTrue(waitUntil(() -> rowOf(list, "王明") >= 0, 5000));
        // 全部日期 by its word: the day after tomorrow, tapped where the popup's calendar draws it, has no
        // 王明, 全部日期 lists him again, and tomorrow keeps him with his schedule 5002 of that day
        View dates = findText(doctors.getWindow().getDecorView(), app().getString(R.string.wellebex_doctor_date_all_hint));
        pickDay(dates, 2);
        assertTrue(waitUntil(() -> rowOf(list, "王明") < 0, 5000));
        filter(dates, app().getString(R.string.wellebex_doctor_date_all_hint));
        assertTrue(waitUntil(() -> rowOf(list, "王明") >= 0, 5000));
        String tomorrow = pickDay(dates, 1);
        assertEquals(tomorrow, ((android.widget.TextView) dates).getText().toString());
        assertTrue(waitUntil(() -> lastCall("80050", "405").toJSONString().contains("[\"" + tomorrow + "\"]") && rowOf(list, "王明") >= 0, 5000));
        Activity confirm = pickNumber(pickRow(doctors, "doctorListLv", "王明"), 5002L);
        assertEquals(RegDetailConfirmActivity.class, confirm.getClass());
        JSONObject slot = server.state().find("slots", "signalId", confirm.getIntent().getStringExtra("signalId"));
        assertEquals(5002L, slot.getLongValue("schId"));
        // the number is only taken once it is confirmed
        assertEquals(0, slot.getIntValue("takenStatus"));
        String shown = texts(confirm).toString();
        assertTrue(shown, shown.contains("王明    主任医师"));
        assertTrue(shown, shown.contains(slot.getString("expectStime")));
    }

    /** The campus' departments, recreated (as on turning the phone), show one department list, not a pile of them. */
    @Test
    public void officeListRecreated() {
        startAndLogin();
        Activity offices = pickRow(pickRow(homeCell("预约挂号"), "hosListLv", HOSPITAL), "districtLvList", "本部");
        assertTrue(waitUntil(() -> rowOf(list(offices, "offParentLv"), "内科") >= 0, 5000));
        // the screen that the system creates in its place
        Activity[] again = new Activity[1];
        app().registerActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.app.Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if ("onActivityCreated".equals(method.getName())) {
                        again[0] = (Activity) args[0];
                    }
                    return null;
                }));
        offices.recreate();
        idle(500);
        assertEquals(1, ((android.view.ViewGroup) view(again[0], "deptOfficeContainer")).getChildCount());
    }

    /** A department of the booking entry's 科室 tab down to 王明's schedule, whose consult entry opens the doctor's consult service; its first item leads to the consult form. */
    @Test
    public void consultServiceFromSchedule() {
        // a schedule of 王明's on the coming Sunday
        JSONObject sunday = com.alibaba.fastjson.JSON.parseObject("{\"schId\":5090,\"docId\":101,\"hosId\":1001,\"hosDistId\":2001,\"hosDistName\":\"本部\",\"deptId\":3001,"
                + "\"deptName\":\"心内科\",\"dayType\":2,\"startTime\":\"14:00\",\"endTime\":\"17:00\",\"regFee\":20.0,\"numSrcType\":0,\"remainNo\":5,\"dayOffset\":"
                + (8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) % 7 + "}");
        server.state().insert("schedules", sunday);
        try {
        startAndLogin();
        Activity entry = homeCell("预约挂号");
        // the city filter by its word
        String allCities = app().getString(R.string.wellebex_city_all);
        filter((View) findText(entry.getWindow().getDecorView(), allCities).getParent(), allCities);
        // by the entry's 科室 tab: the cloud section 心血管内科 lists its doctors
        click(entry, "pageTab2");
        Activity doctors = pickRow(entry, "offChildLv", "心血管内科");
        // the sort filter by its word
        String complex = app().getString(R.string.wellebex_doctor_sort_complex);
        filter(findText(doctors.getWindow().getDecorView(), complex), complex);
        Activity sch = pickRow(doctors, "doctorListLv", "王明");
        // its row reads 星期日 (the stand-in sent weekType 7, which RegWeekUtil names no day)
        AdapterView<?> schedules = list(sch, "doctorLvSch");
        View row = schedules.getChildAt(scrollToRow(schedules, "\"schId\":5090") - schedules.getFirstVisiblePosition());
        assertTrue(texts(row).toString(), texts(row).contains(sunday.getString("schDate") + "  星期日  下午"));
        Activity doctor = clickTextOpens(sch, app().getString(R.string.wellebex_doctor_quick_consul));
        assertEquals(DoctorDetailActivity.class, doctor.getClass());
        // the service's items as stubs/server/data/doc_services.json gives them
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DocServiceDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog service = ShadowDialog.getLatestDialog();
        // its sheet is white, not the page behind (its window is transparent)
        assertOpaque((View) service.findViewById(R.id.reConScrollView).getParent());
        assertTrue(texts(service.getWindow().getDecorView()).toString(), texts(service.getWindow().getDecorView()).contains("图文咨询"));
        assertTrue(texts(service.getWindow().getDecorView()).contains("¥30.00"));
        tap(service.findViewById(R.id.docUseCardTv));
        Activity form = waitForNext(doctor, 5000);
        assertEquals(OnlinetreatDiseaseDescActivity.class, form.getClass());
        assertEquals(30.0, form.getIntent().getDoubleExtra("consPrice", 0), 0.001);
        assertEquals(101L, form.getIntent().getLongExtra("doctorId", 0));
        } finally {
            server.state().table("schedules").remove(sunday);
        }
    }

    /** Taps the filter, then the word in the popup it drops down. */
    private void filter(View filter, String word) {
        tap(filter);
        View popup = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
        // the options lie on white, not on the dimmed list behind
        assertOpaque(((android.view.ViewGroup) popup).getChildAt(0));
        View v = findText(popup, word);
        assertNotNull(word + " not in " + texts(popup), v);
        touch(v);
    }

    /** Picks the day (from today) on the date filter's calendar and confirms; answers it as M-d. */
    private String pickDay(View dates, int fromToday) {
        tap(dates);
        View popup = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        tapDay(popup.findViewById(R.id.calendarSelector), day);
        touch(findText(popup, app().getString(R.string.wellebex_dialog_ok)));
        return (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /** Touches the day where the calendar draws its number, under its month's heading. */
    private void tapDay(View calendar, Calendar day) {
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月", number = "" + day.get(Calendar.DAY_OF_MONTH);
        float[] at = new float[4];
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)) {
            boolean inMonth;

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                inMonth |= text.equals(month);
                if (inMonth && at[2] == 0 && text.equals(number)) {
                    at[0] = x; at[1] = y; at[2] = paint.measureText(text); at[3] = paint.getTextSize();
                }
            }
        });
        // the number fits its column (drawn 70 px wide, the days overlapped)
        assertTrue(number + " drawn " + at[2] + " px wide", at[2] > 0 && at[2] < calendar.getWidth() / 7);
        int[] loc = new int[2];
        calendar.getLocationInWindow(loc);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            calendar.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, loc[0] + at[0] + at[2] / 2, loc[1] + at[1] - at[3] / 3, 0));
        }
        idle(300);
    }
}
