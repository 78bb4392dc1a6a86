package com.wellebex.register;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.register.a1.activity.RegOfficeSubListActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way a user books: a fixed cell of the home screen (预约挂号 or 当日挂号), then hospital,
 * campus, department and doctor, the doctor's schedule and a number of it, then the confirm screen
 * with patient 张三 and his card.
 */
public abstract class RegFlowTestCase extends PatientFlowTestCase {

    protected static final String HOSPITAL = "第一人民医院";

    private JSONObject fullDoctor;
    private final List<JSONObject> fullSchedules = new java.util.ArrayList<>();

    /**
     * Taps from the home cell through hospital, campus, category and department; answers the
     * screen the department's doctor list is on.
     */
    protected Activity doctorList(String homeCell, String campus, String category, String dept) {
        Activity entry = homeCell(homeCell);
        Activity districts = pickRow(entry, "hosListLv", HOSPITAL);
        Activity offices = pickRow(districts, "districtLvList", campus);
        // the hospital's and the campus's logos are 48 dp square (they were specks)
        int side = Math.round(48 * app().getResources().getDisplayMetrics().density);
        assertTrue(view(entry, "hosPicIV").getHeight() == side && view(districts, "districtIvLogo").getHeight() == side);
        // the hospitals' medical-insurance mark has its word
        assertTrue(texts(entry).toString(), texts(entry).contains(app().getString(R.string.wellebex_search_hos_medlev_nolev)));
        AdapterView<?> categories = list(offices, "offParentLv");
        assertTrue(waitUntil(() -> rowOf(categories, category) >= 0, 5000));
        clickRow(categories, rowOf(categories, category));
        // the categories reach down to the bottom, with no stray word under them
        int[] at = new int[2], end = new int[2];
        categories.getLocationInWindow(at);
        view(offices, "deptOfficeContainer").getLocationInWindow(end);
        assertEquals(end[1] + view(offices, "deptOfficeContainer").getHeight(), at[1] + categories.getHeight());
        Activity doctors = pickRow(offices, "offChildLv", dept);
        if (doctors instanceof RegOfficeSubListActivity) {
            // a department with wards of its own: the whole department is the entry above them
            click(doctors, "thirdOfficeTv");
            doctors = waitForNext(doctors, 5000);
        }
        return doctors;
    }

    /** Back on the home tab (login leaves the app on the "Me" tab), taps the home cell with the title. */
    protected Activity homeCell(String title) {
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(0));
        return homeMenu(title);
    }

    /** 预约挂号 down to the clinic schedule of a doctor of the internal medicine (内科) category. */
    protected Activity schedule(String campus, String dept, String doctor) {
        return pickRow(doctorList("预约挂号", campus, "内科", dept), "doctorListLv", doctor);
    }

    /** 王明's home page, opened from his name on his schedule. */
    protected Activity doctorHome() {
        return clickTextOpens(schedule("本部", "心内科", "王明"), "王明");
    }

    /** Waits for the row with the text in the list with the id name and taps it; answers the screen it opens. */
    protected Activity pickRow(Activity screen, String listIdName, String text) {
        AdapterView<?> list = list(screen, listIdName);
        assertTrue(text + " listed on " + screen, waitUntil(() -> rowOf(list, text) >= 0, 8000));
        clickRow(list, rowOf(list, text));
        return waitForNext(screen, 5000);
    }

    /**
     * Taps the schedule's row; a schedule with numbers asks for one in a dialog, where the first
     * number drawn is tapped. Answers the confirm screen.
     */
    protected Activity pickNumber(Activity schedule, long schId) {
        AdapterView<?> list = list(schedule, "doctorLvSch");
        clickRow(list, scrollToRow(list, "\"schId\":" + schId));
        Activity confirm = waitForNext(schedule, 3000);
        if (confirm != schedule) {
            return confirm;
        }
        AdapterView<?> numbers = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.regLvNoSourceList);
        clickRow(numbers, scrollToRow(numbers, ""));
        return waitForNext(schedule, 5000);
    }

    /** Picks 张三 and his card on the confirm screen and confirms; answers the screen that follows. */
    protected Activity confirm(Activity confirm) {
        choosePatientAndCard(confirm, "张三", "0000123456");
        click(confirm, "regBtnConfirm");
        return waitForNext(confirm, 5000);
    }

    /**
     * Adds doctor 林医生 (104) of 普外科, whose three schedules (5097 to 5099, the next three
     * mornings) are fully booked; answers his schedule screen, reached from 预约挂号, scrolled
     * down to the footer below the schedules (暂存号源, 放号提醒) as a user scrolls.
     */
    protected Activity fullyBookedDoctor() {
        fullDoctor = JSON.parseObject("{\"docId\":104,\"name\":\"林医生\",\"titleShown\":\"医师\",\"mediLevel\":4,\"mediLevelName\":\"医师\","
                + "\"hosId\":1001,\"hosName\":\"第一人民医院\",\"hosDistId\":2001,\"deptId\":3003,\"sectId\":3003,\"sectName\":\"普外科\",\"isExpert\":0,"
                + "\"bizList\":[{\"bizId\":\"REG\",\"bizName\":\"预约挂号\",\"bizType\":\"REG\"}]}");
        server.state().insert("doctors", fullDoctor);
        for (int day = 1; day <= 3; day++) {
            JSONObject sch = JSON.parseObject("{\"schId\":" + (5100 - day) + ",\"docId\":104,\"hosId\":1001,\"hosDistId\":2001,\"hosDistName\":\"本部\",\"deptId\":3003,"
                    + "\"deptName\":\"普外科\",\"dayOffset\":" + day + ",\"dayType\":1,\"startTime\":\"08:00\",\"endTime\":\"12:00\",\"regFee\":10.0,"
                    + "\"serviceFee\":0.0,\"numSrcType\":0,\"remainNo\":0,\"olPayFlag\":0}");
            fullSchedules.add(sch);
            server.state().insert("schedules", sch);
        }
        Activity schedule = pickRow(doctorList("预约挂号", "本部", "外科", "普外科"), "doctorListLv", "林医生");
        AdapterView<?> list = list(schedule, "doctorLvSch");
        assertTrue(waitUntil(() -> rowOf(list, "\"schId\":5097") >= 0 && rowOf(list, "\"schId\":5099") >= 0, 8000));
        idle(300);
        list.setSelection(list.getCount() - 1);
        idle(300);
        return schedule;
    }

    @After
    public void removeFullDoctor() {
        if (fullDoctor != null) {
            server.state().table("doctors").remove(fullDoctor);
            server.state().table("schedules").removeAll(fullSchedules);
        }
    }

    /**
     * Picks Alipay on the pay screen and pays, Alipay answering paid (the test's own answer for
     * its stand-in); answers the screen that follows. The pay screen's channel rows and button are
     * laid out by the payments part: they are tapped as its tests do.
     */
    protected Activity payWithAlipay(Activity pay) {
        ViewGroup channels = (ViewGroup) view(pay, "payChannelDynamicLayout");
        assertTrue(waitUntil(() -> channels.getChildCount() > 0, 5000));
        idle(600);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (channels.getChildAt(i).getTag() == PayChannel.AliPay) {
                tap(channels.getChildAt(i));
            }
        }
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        idle(600);
        tap(view(pay, "payBtn"));
        return waitForNext(pay, 5000);
    }

    /** Numbers a test took go back, so the seeded schedules stay bookable. */
    @After
    public void giveNumbersBack() {
        for (JSONObject reg : registrations()) {
            if (reg.getIntValue("regStatus") == 1) {
                reg.put("regStatus", 3);
                JSONObject slot = reg.get("signalId") == null ? null : server.state().find("slots", "signalId", reg.getString("signalId"));
                JSONObject sch = server.state().find("schedules", "schId", reg.getString("schId"));
                if (slot != null) {
                    slot.put("takenStatus", 0);
                } else if (sch != null) {
                    sch.put("remainNo", sch.getIntValue("remainNo") + 1);
                }
            }
        }
    }

    protected List<JSONObject> registrations() {
        return rows("registrations", "usId", "1");
    }

    protected JSONObject newestRegistration() {
        List<JSONObject> regs = registrations();
        return regs.isEmpty() ? null : regs.get(regs.size() - 1);
    }

    /** Asserts the view's fill is opaque (a sheet whose dialog or popup window is see-through). */
    protected static void assertOpaque(android.view.View v) {
        assertEquals(v.toString(), 0xFF, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()));
    }
}
