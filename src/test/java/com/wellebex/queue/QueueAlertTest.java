package com.wellebex.queue;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * Job 92: the queue reminder a push opens shows its text in a dialog.
 */
public class QueueAlertTest extends PatientFlowTestCase {

    /** Job 92: the reminder's text is shown; closing it ends the screen. */
    @Test
    public void queueReminderDialog() {
        main = startApp();
        Intent extras = new Intent();
        extras.putExtra("queContent", "前面还有3人，请到心内科候诊");
        extras.putExtra("queRingType", 2);
        Activity alert = open(main, QueueActionContants.ACTION_QUEUE_ALERT_A1.val(), extras);
        idle(300);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("前面还有3人，请到心内科候诊"));
        confirmDialog();
        assertTrue(alert.isFinishing());
    }
}
