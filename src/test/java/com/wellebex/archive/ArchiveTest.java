package com.wellebex.archive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health archive tab shows the default patient's height and weight, edits them, lists
 * the patient's medical records and opens one.
 */
public class ArchiveTest extends PatientFlowTestCase {

    private static final int ARCHIVE_TAB = 3;

    private final JSONObject zhang = server.state().find("patients", "patId", "7001");
    private JSONObject prescription;

    @After
    public void restoreSeed() {
        zhang.put("height", 175.0);
        zhang.put("weight", 70.0);
        zhang.put("bloodType", "A");
        server.state().table("prescriptions").remove(prescription);
    }

    /**
     * Height, weight and blood type edited from the archive tab are stored and shown (a weight
     * out of range is refused); a record opens its detail with the diagnosis, and the detail the prescriptions
     * of that visit.
     */
    @Test
    public void archiveTabEditsAndOpensRecordDetail() {
        // a prescription of the record's visit day, at its hospital, on the patient's card
        prescription = new JSONObject();
        prescription.put("pscriptId", Long.parseLong(server.state().nextId("prescriptions")));
        prescription.put("patId", 7001L);
        prescription.put("pcId", 8001L);
        prescription.put("hosId", 1001L);
        prescription.put("patName", "张三");
        prescription.put("docName", "王明");
        prescription.put("depName", "心内科");
        prescription.put("diagnosis", "原发性高血压");
        prescription.put("createTime", "2026-10-12 10:00:00");
        prescription = server.state().insert("prescriptions", prescription);
        startAndLogin();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(ARCHIVE_TAB));
        assertTrue(waitForText(main, "175.0", 5000));
        // the tab's own title in the toolbar
        assertTrue(findText(view(main, "wellebexToolBar"), main.getString(R.string.wellebex_main_tab_archive_title)) != null);

        edit("archiveHeightLL", "180");
        assertEquals(180.0, zhang.getDoubleValue("height"), 0.01);
        assertTrue(waitForText(main, "180.0", 3000));

        click(main, "archiveWeightLL");
        Activity weight = waitForNext(main, 5000);
        type(weight, "archiveEditInput", "300");
        clickMenu(weight, "wellebexToolBar", "wellebex_menu_submit_item");
        assertEquals(app().getString(R.string.wellebex_archive_invalid_data_hint), lastToast());
        assertEquals(70.0, zhang.getDoubleValue("weight"), 0.01);
        type(weight, "archiveEditInput", "68.5");
        clickMenu(weight, "wellebexToolBar", "wellebex_menu_submit_item");
        assertTrue(waitUntil(() -> zhang.getDoubleValue("weight") == 68.5, 5000));
        returnResult(main, weight);
        assertTrue(waitForText(main, "68.5", 3000));

        // the blood type from its wheel: the last type, scrolled to, and confirmed
        click(main, "archiveBloodLL");
        android.app.Dialog blood = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.wellebex.ui.wheel.AbstractWheel) blood.findViewById(R.id.dialogWheelViewBlood)).setCurrentItem(4);
        tap(findText(blood.getWindow().getDecorView(), "确定"));
        assertTrue(waitUntil(() -> "其他".equals(zhang.getString("bloodType")), 5000));
        assertTrue(waitForText(main, "其他", 3000));

        AdapterView<?> list = list(main, "archiveRecordLv");
        assertTrue(waitUntil(() -> rowOf(list, "R9701") >= 0, 5000));
        int pos = rowOf(list, "R9701");
        // scrolled to, as a user swipes the short list under the tab's rows, and tapped
        ((ListView) list).setSelection(pos);
        idle(600);
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        tap(row.findViewById(main.getResources().getIdentifier("itemLl", "id", main.getPackageName())));
        Activity detail = waitForNext(main, 5000);
        assertEquals("com.wellebex.archive.a1.activity.ArchiveRecordDetailActivity", detail.getClass().getName());
        assertTrue(waitForText(detail, "原发性高血压", 5000));
        // the visit's prescriptions, from the detail's bottom bar
        Activity history = clickTextOpens(detail, detail.getString(R.string.wellebex_archive_bottom_prescription));
        assertTrue(texts(history).toString(), waitForText(history, "2026-10-12 10:00:00", 5000));
    }

    /** Taps the archive row, types the value and saves it; hands the result back to the tab. */
    private void edit(String rowIdName, String value) {
        click(main, rowIdName);
        Activity modify = waitForNext(main, 5000);
        type(modify, "archiveEditInput", value);
        clickMenu(modify, "wellebexToolBar", "wellebex_menu_submit_item");
        waitUntil(modify::isFinishing, 5000);
        returnResult(main, modify);
    }
}
