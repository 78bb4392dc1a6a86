package com.wellebex.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.imageselect.GalleryProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Report my condition to a doctor, from the home page of a doctor the account follows.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PatientReportTest extends PatientFlowTestCase {

    @After
    public void removeReports() {
        server.state().table("doc_relations").removeAll(rows("doc_relations", "docId", "101"));
        server.state().table("follows").removeAll(rows("follows", "docId", "101"));
    }

    /**
     * Default patient, month, description and two pictures from the gallery reach the
     * doctor; an empty description is refused first.
     */
    @Test
    public void reportConditionWithTwoPictures() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "cough1.jpg");
        GalleryProvider.addPhoto("DCIM/Camera", "cough2.jpg");
        JSONObject follow = new JSONObject(true);
        follow.put("usId", "1");
        follow.put("docId", 101);
        follow.put("hosId", 1001);
        server.state().insert("follows", follow);

        startAndLogin();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(ME_TAB));
        click(main, "userTvAttention");
        Activity doctors = waitForNext(main, 5000);
        assertTrue(texts(doctors).toString(), waitForText(doctors, "王明", 5000));
        Activity doctor = clickTextOpens(doctors, "王明");
        assertTrue(waitForText(doctor, app().getString(R.string.wellebex_include_patient_report_form), 5000));
        Activity form = clickTextOpens(doctor, app().getString(R.string.wellebex_include_patient_report_form));
        // the account's default patient is filled in
        assertTrue(waitForText(form, "张三", 5000));
        // the rows not chosen yet say so
        assertEquals("请选择", String.valueOf(((android.widget.TextView) view(form, "patNoChooseRecentlyDayTV")).getHint()));
        assertEquals("选填", String.valueOf(((android.widget.TextView) view(form, "patNoSureDiseaseTV")).getHint()));
        // the reminder banner closes when the user touches it
        android.view.View tips = view(form, "patMessageTipsRL");
        int[] at = new int[2];
        tips.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            form.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + tips.getWidth() / 2f, at[1] + tips.getHeight() / 2f, 0));
        }
        idle(300);
        assertTrue(!shown(tips));

        // the disease search: its hinted field and 取消 in a row above the results; 取消 closes it
        click(form, "patSureDiseaseLL");
        Activity search = waitForNext(form, 5000);
        android.widget.TextView field = (android.widget.TextView) view(search, "patientSearchCvContentET");
        assertEquals(app().getString(R.string.wellebex_search_toast), String.valueOf(field.getHint()));
        android.view.View cancel = findText(search.getWindow().getDecorView(), "取消");
        int[] row = new int[2], results = new int[2];
        ((android.view.View) field.getParent()).getLocationInWindow(row);
        view(search, "patientSearchContainerFL").getLocationInWindow(results);
        assertTrue(shown(field) && cancel.getParent() == field.getParent() && row[1] + ((android.view.View) field.getParent()).getHeight() <= results[1]);
        tap(cancel);
        assertTrue(search.isFinishing());
        // a word that matches no disease says so; searching 胃炎 lists 慢性胃炎, which the form takes
        click(form, "patSureDiseaseLL");
        Activity found = waitForNext(form, 5000);
        type(found, "patientSearchCvContentET", "无此病名");
        assertTrue(texts(found).toString(), waitForText(found, app().getString(R.string.wellebex_common_nodata_hint), 5000));
        type(found, "patientSearchCvContentET", "胃炎");
        clickTextOpens(found, "慢性胃炎");
        returnResult(form, found);
        assertEquals("慢性胃炎", ((android.widget.TextView) view(form, "patNoSureDiseaseTV")).getText().toString());

        click(form, "patChooseRecentlyDayLL");
        Dialog months = ShadowDialog.getLatestDialog();
        List<String> words = texts(months.getWindow().getDecorView());
        assertTrue(words.toString(), words.containsAll(java.util.Arrays.asList("取消", "确定")));
        // the month it opens on, the wheels' middle row, stands out: the rows around it are dimmed
        android.view.View years = ((ViewGroup) months.findViewById(R.id.wheelsContainer)).getChildAt(0);
        android.view.View yearRow = ((com.wellebex.ui.wheel.AbstractWheel) years).getViewAdapter().getItem(0, null, null);
        yearRow.measure(android.view.View.MeasureSpec.makeMeasureSpec(years.getWidth(), android.view.View.MeasureSpec.EXACTLY), 0);
        assertTrue(ink(years, years.getHeight() / 2) > ink(years, years.getHeight() / 2 - yearRow.getMeasuredHeight()) + 64);
        tap(findText(months.getWindow().getDecorView(), "确定"));

        click(form, "patientBottomSubmitInfoTV");
        assertEquals(app().getString(R.string.wellebex_patient_input_disease_des), lastToast());
        assertTrue(rows("doc_relations", "docId", "101").isEmpty());

        // the grid's "add picture" cell, "from the album", both photos ticked, done
        GridView grid = (GridView) view(form, "disImageGrid");
        idle(600);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent middleRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        Activity middle = launch(new Intent(middleRequest));
        Activity picker = waitForNext(middle, 3000);
        idle(1000);
        GridView photos = (GridView) view(picker, "gridView");
        assertTrue(waitUntil(() -> photos.getChildCount() == 2, 3000));
        tap(photos.getChildAt(0).findViewById(R.id.tv_select_v));
        tap(photos.getChildAt(1).findViewById(R.id.tv_select_v));
        tap(view(picker, "okButton"));
        Shadows.shadowOf(form).receiveResult(middleRequest, Shadows.shadowOf(middle).getResultCode(), Shadows.shadowOf(middle).getResultIntent());
        idle(300);
        assertEquals(3, grid.getAdapter().getCount());
        // both photos and the add cell side by side, each 80 dp high
        for (int i = 0; i < 3; i++) {
            android.view.View cell = grid.getChildAt(i);
            assertTrue(shown(cell));
            assertEquals(Math.round(80 * form.getResources().getDisplayMetrics().density), cell.getHeight());
            assertEquals(grid.getChildAt(0).getTop(), cell.getTop());
        }
        // the add cell shows a plus (a white centre on its green), not a plain square
        android.graphics.Bitmap add = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) grid.getChildAt(2)).getDrawable()).getBitmap();
        assertTrue(add.getPixel(add.getWidth() / 2, add.getHeight() / 2) == android.graphics.Color.WHITE && add.getPixel(0, 0) != android.graphics.Color.WHITE);

        // a photo opens in the viewer, fitted to its page (it was drawn at its own 40 px, at the top)
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity viewer = waitForNext(form, 3000);
        assertEquals(view(viewer, "viewPager").getHeight(), view(viewer, "chatPicView").getHeight());
        type(form, "disDecsET", "咳嗽一周,夜间加重");
        click(form, "patientBottomSubmitInfoTV");
        assertTrue(waitUntil(() -> !rows("doc_relations", "docId", "101").isEmpty(), 5000));
        List<JSONObject> reports = rows("doc_relations", "docId", "101");
        assertEquals("咳嗽一周,夜间加重", reports.get(0).getString("conditionDesc"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()),
                reports.get(0).getString("treatmentDate"));
        String[] pics = reports.get(0).getString("uploadPics").split(",");
        assertEquals(2, pics.length);
        assertEquals("K29.7", reports.get(0).getString("diseaseCode"));
        assertTrue(pics[0] + pics[1], pics[0].contains("cough") && pics[1].contains("cough"));
        Activity success = waitForNext(form, 5000);
        assertEquals("PatientReportSuccessActivity", success.getClass().getSimpleName());
        // the success page's button to the doctor's home page
        Activity back = clickTextOpens(success, app().getString(R.string.wellebex_patient_submit_to_doctor));
        assertEquals(doctor.getClass(), back.getClass());
        assertEquals(101L, back.getIntent().getLongExtra("doctorId", 0));
        assertTrue(waitForText(back, "王明", 5000));
    }

    /** How fully the view, drawn on nothing, inks its line y at the most (0 to 255). */
    private static int ink(android.view.View view, int y) {
        int max = 0;
        for (int x = 0; x < view.getWidth(); x++) {
            max = Math.max(max, android.graphics.Color.alpha(drawn(view, x, y)));
        }
        return max;
    }
}
