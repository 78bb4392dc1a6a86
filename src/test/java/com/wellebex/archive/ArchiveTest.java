package com.wellebex.archive;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 101: the health archive tab lists the default patient's medical records and opens one.
 */
public class ArchiveTest extends PatientFlowTestCase {

    /** Job 101: the archive tab shows 张三's records; a record opens its detail with the diagnosis. */
    @Test
    public void archiveTabOpensRecordDetail() {
        startAndLogin();
        // the bottom bar's fourth tab
        EventBus.getDefault().post(new MainTabEvent(3, false));
        idle(500);
        assertTrue(waitForText(main, "张三", 5000));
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
}
