package com.wellebex.queue;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.queue.a1.activity.QueueAlertActivity;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A queue push tapped in the push service's notification starts the app with the
 * push's JSON, and the queue reminder opens with its text in a dialog.
 */
public class QueueAlertTest extends PatientFlowTestCase {

    @Test
    public void queuePushLaunchOpensTheReminder() {
        startAndLogin();
        // what the push service sends when its notification is tapped: the app's launch intent
        // with the push's JSON under "scheme"
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch.putExtra("scheme", "{\"cd\":\"queue\",\"ringType\":2,\"notifuFrameContent\":\"前面还有3人，请到心内科候诊\"}");
        Activity started = waitForNext(launch(launch), 10000);
        Activity alert = waitForNext(started, 5000);
        assertEquals(QueueAlertActivity.class, alert.getClass());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("前面还有3人，请到心内科候诊"));
        confirmDialog();
        assertTrue(alert.isFinishing());
    }
}
