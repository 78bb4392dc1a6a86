package com.wellebex.archive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 101: the health archive tab shows the default patient's height and weight, edits them, lists
 * the patient's medical records and opens one.
 */
public class ArchiveTest extends PatientFlowTestCase {

    private static final int ARCHIVE_TAB = 3;

    private final JSONObject zhang = server.state().find("patients", "patId", "7001");

    @After
    public void restoreSeed() {
        zhang.put("height", 175.0);
        zhang.put("weight", 70.0);
    }

    /**
     * Job 101: height and weight edited from the archive tab are stored and shown (a weight out of
     * range is refused); a record opens its detail with the diagnosis.
     */
    @Test
    public void archiveTabEditsAndOpensRecordDetail() {
        startAndLogin();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(ARCHIVE_TAB));
        assertTrue(waitForText(main, "175.0", 5000));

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

        AdapterView<?> list = list(main, "archiveRecordLv");
        assertTrue(waitUntil(() -> rowOf(list, "R9701") >= 0, 5000));
        int pos = rowOf(list, "R9701");
        View row = ((ListAdapter) list.getAdapter()).getView(pos, null, list);
        idle(600);
        row.findViewById(main.getResources().getIdentifier("itemLl", "id", main.getPackageName())).performClick();
        Activity detail = waitForNext(main, 5000);
        assertEquals("com.wellebex.archive.a1.activity.ArchiveRecordDetailActivity", detail.getClass().getName());
        assertTrue(waitForText(detail, "原发性高血压", 5000));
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
