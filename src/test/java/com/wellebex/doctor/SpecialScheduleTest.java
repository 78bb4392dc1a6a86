package com.wellebex.doctor;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.doctor.a1.activity.DoctorSpecialScheduleListActivity;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.servicewindow.a1.activity.ServiceWindowSelectOfficeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The triage desk's specialist schedules of a department.
 */
public class SpecialScheduleTest extends PatientFlowTestCase {

    /**
     * A hospital's service window, 就医服务 → 预约挂号, the campus 本部 and the department
     * 心内科 at the triage desk: the cardiology specialists are listed with their schedules; others
     * are not.
     */
    @Test
    public void specialistsOfDepartment() {
        startAndLogin();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(2));
        assertTrue(waitForText(main, "第一人民医院", 5000));
        Activity window = clickTextOpens(main, "第一人民医院");
        assertTrue(waitForText(window, "就医服务", 8000));
        // the bottom tab drops its menu down
        clickTextOpens(window, "就医服务");
        PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(waitUntil(popup::isShowing, 5000));
        View row = findText(popup.getContentView(), "预约挂号");
        assertNotNull("预约挂号 not in " + texts(popup.getContentView()), row);
        // its words read on the drop-down's ground (4.5:1 at least)
        assertTrue(ColorUtils.calculateContrast(((TextView) row).getCurrentTextColor(), ((BitmapDrawable) popup.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        ListView menus = (ListView) popup.getContentView();
        clickRow(menus, rowOf(menus, "预约挂号"));
        Activity districts = waitForNext(window, 5000);
        assertTrue(waitForText(districts, "本部", 5000));
        clickTextOpens(districts, "本部");
        // the campus goes back to the service window, which opens the triage desk
        returnResult(window, districts);
        Activity offices = waitForNext(window, 5000);
        assertEquals(ServiceWindowSelectOfficeActivity.class, offices.getClass());
        // its title is readable on the blue bar (4.5:1 at least)
        TextView title = (TextView) findText(offices.getWindow().getDecorView(), app().getString(R.string.wellebex_servicewindow_select_office_title));
        int bar = ((ColorDrawable) view(offices, "wellebexToolBar").getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 4.5);
        assertTrue(waitForText(offices, "心内科", 5000));
        Activity list = clickTextOpens(offices, "心内科");
        assertEquals(DoctorSpecialScheduleListActivity.class, list.getClass());
        assertTrue(waitForText(list, "王明", 5000));
        // his photo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(list, "docLlItemPic").getHeight());
        // the doctor's words are readable on his block, pressed too (a ring tells the press)
        TextView docLevel = (TextView) findText(list.getWindow().getDecorView(), "主任医师");
        for (boolean pressed : new boolean[] {false, true}) {
            ((View) docLevel.getParent()).setPressed(pressed);
            int fill = ((GradientDrawable) ((View) docLevel.getParent()).getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(docLevel.getCurrentTextColor(), fill) >= 4.5);
        }
        // not 李芳, a specialist of 儿科
        assertTrue(rowOf(list(list, "schListView"), "李芳") < 0);
        // with 王明's two coming schedules of stubs/server/data/schedules.json
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains(server.state().find("schedules", "schId", 5001).getString("schDate")));
        assertTrue(shown, shown.contains(server.state().find("schedules", "schId", 5002).getString("schDate")));
        // a schedule's words are readable on its row (4.5:1 at least)
        TextView level = (TextView) findText(list.getWindow().getDecorView(), "专家号");
        View schRow = level;
        while (!(schRow.getBackground() instanceof BitmapDrawable)) {
            schRow = (View) schRow.getParent();
        }
        assertTrue(ColorUtils.calculateContrast(level.getCurrentTextColor(), ((BitmapDrawable) schRow.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        // the department's specialists of appointments (预约挂号: query type 1) were asked for
        assertNotNull(lastCall("80060", "150"));
        JSONObject asked = lastCall("80060", "150").getJSONObject("body");
        assertEquals("3001", asked.getString("deptId"));
        assertEquals("1", asked.getString("queryType"));
    }
}
