package com.wellebex.register;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * When a doctor has no numbers left, the user subscribes to the slot-release notice.
 */
public class SlotAlertTest extends RegFlowTestCase {

    @After
    public void removeNotices() {
        server.state().table("reg_notices").clear();
    }

    /** A fully booked doctor's schedule offers the notice; subscribing records it for the doctor. */
    @Test
    public void subscribeSlotNoticeWhenFull() {
        startAndLogin();
        Activity schedule = fullyBookedDoctor();
        String notice = app().getString(R.string.wellebex_registrable_notice);
        assertTrue(waitForText(schedule, notice, 5000));
        // the full schedules' rows can be read (their words were #DDDDDD)
        assertReadable(schedule, app().getString(R.string.wellebex_doctor_no_res_label));
        assertReadable(schedule, notice);
        clickTextOpens(schedule, notice);
        confirmDialog();
        assertTrue(waitUntil(() -> !rows("reg_notices", "usId", "1").isEmpty(), 5000));
        assertEquals("104", rows("reg_notices", "usId", "1").get(0).getString("docId"));
        assertTrue(waitForText(schedule, app().getString(R.string.wellebex_registrable_notice_cancel), 5000));
        assertReadable(schedule, app().getString(R.string.wellebex_registrable_notice_cancel));
    }

    /** The word contrasts at least 4.5:1 with the colour drawn behind it. */
    private static void assertReadable(Activity screen, String word) {
        TextView text = (TextView) findText(screen.getWindow().getDecorView(), word);
        View behind = text;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertTrue(word, ColorUtils.calculateContrast(text.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor()) >= 4.5);
    }
}
