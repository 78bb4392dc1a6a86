package com.wellebex.iguide;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.iguide.a1.activity.IguideRecommendDocActivity;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The body map down to the recommended doctors of a department, the
 * recommendation of a symptom, and the disease encyclopedia.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IguideTest extends PatientFlowTestCase {

    private Activity home(String menu) {
        startApp();
        return homeMenu(menu);
    }

    /** Taps the body image at a point of the picture (its own pixels, as the regions give them). */
    private void tapBody(Activity iguide, float x, float y) {
        ImageView body = (ImageView) view(iguide, "iguideForeImageView");
        assertTrue(shown(body));
        float[] p = {x, y};
        body.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        idle(200);
    }

    /** Whether the text contrasts at least 4.5:1 with the fill of the view drawn behind it. */
    private static boolean readable(View text, View behind) {
        return android.support.v4.graphics.ColorUtils.calculateContrast(((android.widget.TextView) text).getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) behind.getBackground().getCurrent()).getColor().getDefaultColor()) >= 4.5;
    }

    /** Belly on the body map, a part of it, a symptom and its finer symptom, a department, its doctors and more of them; the legs down to their doctors; the list of parts' 腹部 down to its doctors. */
    @Test
    public void bodyMapToRecommendedDoctors() {
        Activity iguide = home("智能导诊");
        // the sex buttons and the body map span the page's width
        assertEquals(view(iguide, "iguideViewPager").getWidth(), view(iguide, "iguideSexBtnContainer").getWidth());
        // the picked sex, 男 at first, is told from the other by its colour (both were the same grey), and 女 takes it once tapped
        android.widget.TextView male = (android.widget.TextView) view(iguide, "iguideMaleBtn"), female = (android.widget.TextView) view(iguide, "iguideFemaleBtn");
        int picked = male.getCurrentTextColor();
        assertNotEquals(picked, female.getCurrentTextColor());
        tap(female);
        assertEquals(picked, female.getCurrentTextColor());
        tap(male);
        tapBody(iguide, 150, 250);
        PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(waitUntil(popup::isShowing, 5000));
        ListView parts = (ListView) popup.getContentView().findViewById(
                iguide.getResources().getIdentifier("bodyPartListView", "id", iguide.getPackageName()));
        assertTrue(texts(parts).contains("下腹部"));
        clickRow(parts, rowOf(parts, "下腹部"));
        Activity check = waitForNext(iguide, 5000);
        assertTrue(waitForText(check, "下腹胀痛", 5000));
        clickTextOpens(check, "下腹胀痛");
        assertTrue(waitForText(check, "下腹坠痛", 5000));
        Activity departments = clickTextOpens(check, "下腹坠痛");
        // the finer symptom's own department, not those of the symptom above it
        assertTrue(waitForText(departments, "消化内科", 5000));
        assertFalse(texts(departments).contains("普通外科"));
        Activity doctors = clickTextOpens(departments, "消化内科");
        assertEquals(IguideRecommendDocActivity.class, doctors.getClass());
        assertTrue(waitForText(doctors, "陈强", 5000));
        // the doctor's photo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(doctors, "docLlItemPic").getHeight());
        assertEquals("4002", rows("calls", "sub", "150").get(0).getJSONObject("body").getString("yunSectId"));
        Activity more = clickTextOpens(doctors, doctors.getString(com.wellebex.R.string.wellebex_iguide_recommend_doctor_list_more));
        assertEquals("com.wellebex.register.a1.activity.RegOfficeDoctorListActivity", more.getClass().getName());
        assertTrue(waitForText(more, "陈强", 5000));
        // the legs, a region outside head, chest and belly, lead through a symptom and its finer symptom to a department's doctors too
        tapBody(iguide, 150, 450);
        PopupWindow legs = Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(waitUntil(legs::isShowing, 5000));
        ListView legParts = (ListView) legs.getContentView().findViewById(parts.getId());
        // the parts lie on white (the popup was see-through, its grey words over the blue body)
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) legs.getContentView().getBackground()).getColor());
        clickRow(legParts, rowOf(legParts, "膝部"));
        Activity knee = waitForNext(iguide, 5000);
        clickTextOpens(knee, "膝关节肿痛");
        Activity kneeDoctors = clickTextOpens(clickTextOpens(knee, "膝关节肿痛伴心悸"), "心血管内科");
        assertTrue(waitForText(kneeDoctors, "王明", 5000));
        // the right arm, drawn as the left one is, is a region too (a tap on it showed nothing)
        tapBody(iguide, 240, 220);
        PopupWindow arm = Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(waitUntil(arm::isShowing, 5000));
        assertTrue(texts(arm.getContentView()).contains("上臂"));
        // the list of parts: 腹部 holds the symptoms of 下腹部 too, and its own lead through a finer symptom to a department's doctors
        clickText(iguide, "部位列表");
        Activity belly = clickTextOpens(iguide, "腹部");
        assertTrue(waitForText(belly, "下腹胀痛", 5000));
        clickText(belly, "腹痛");
        assertTrue(waitForText(clickTextOpens(clickTextOpens(belly, "右下腹痛"), "消化内科"), "陈强", 5000));
    }

    /** The first body part's diseases show first, another part's after picking it. */
    @Test
    public void diseaseEncyclopediaByBodyPart() {
        Activity diseases = home("疾病百科");
        assertTrue(waitForText(diseases, "头晕", 8000));
        assertFalse(texts(diseases).toString().contains("胸闷"));
        // a finger on 胸部, just under the selected part that the list's floating title repeats
        touch(findText(diseases.getWindow().getDecorView(), "胸部"));
        assertTrue(waitForText(diseases, "胸闷", 3000));
    }

    /** A disease of the encyclopedia recommends its department, with no location fix no distance to the nearby hospital, with one the nearest hospital having it first. */
    @Test
    public void recommendationWithNearestHospitalFirst() {
        Activity diseases = home("疾病百科");
        assertTrue(waitForText(diseases, "小儿发热", 8000));
        Activity unlocated = clickTextOpens(diseases, "小儿发热");
        assertTrue(waitForText(unlocated, "儿童医院", 8000));
        assertEquals(unlocated.getString(com.wellebex.R.string.wellebex_iguide_location_fail), lastToast());
        // its hospital's distance is unknown (it was reckoned from 0,0: 12607.7km)
        assertTrue(texts(unlocated).toString(), texts(unlocated).contains(unlocated.getString(com.wellebex.R.string.wellebex_iguide_unknow)));
        // the user stands next to the children's hospital
        System.setProperty("baidu.location.latitude", "23.140");
        System.setProperty("baidu.location.longitude", "113.300");
        try {
            Activity result = clickTextOpens(diseases, "小儿发热");
            assertTrue(texts(result).toString(), waitForText(result, "儿童医院", 8000));
            assertTrue(texts(result).toString().contains("儿科"));
            // the hospital without a children's department is not recommended
            assertFalse(texts(result).toString().contains("第一人民医院"));
            // the nearby hospital says how far it is (the user stands at its door)
            assertTrue(texts(result).contains("0.0km"));
            // the rows' pictures (the department's, the hospitals' logos) are 48 dp square (they were specks)
            View row = (View) findText(result.getWindow().getDecorView(), "0.0km").getParent();
            assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), row.findViewById(com.wellebex.R.id.districtIvLogo).getHeight());
            // the hospital's name and the section's title are readable on their fills (the grey text was 4.1:1 on a lavender placeholder, 4.2:1 on the grey band)
            assertTrue(readable(row.findViewById(com.wellebex.R.id.districtTvName), row));
            View section = findText(result.getWindow().getDecorView(), result.getString(com.wellebex.R.string.wellebex_iguide_recommend_nearby_hospitals));
            assertTrue(readable(section, section));
            // the hospital's department page: its phone under its label
            Activity dept = clickTextOpens(result, "儿童医院");
            assertTrue(waitForText(dept, "020-80000021", 5000));
            com.wellebex.bridge.view.CustomDetailInfoView tel = (com.wellebex.bridge.view.CustomDetailInfoView) view(dept, "departTelView");
            assertTrue(shown(tel.getTitleView()));
            assertEquals(dept.getString(com.wellebex.R.string.wellebex_iguide_dep_tel), tel.getTitleView().getText().toString());
            // the department's doctor, drawn whole in the doctors' strip
            android.widget.TextView doctor = (android.widget.TextView) findText(dept.getWindow().getDecorView(), "李芳");
            assertTrue(doctor.getWidth() >= doctor.getPaint().measureText("李芳"));
            assertTrue(findText(dept.getWindow().getDecorView(), "副主任医师") != null);
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
        }
    }
}
