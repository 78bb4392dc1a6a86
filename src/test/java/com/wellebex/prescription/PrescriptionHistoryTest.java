package com.wellebex.prescription;

import android.app.Activity;
import android.widget.RadioButton;

import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the home menu 处方购药, a patient with nothing to pay opens the prescription history,
 * which says there is none before any is made, then lists the patient's (not another patient's)
 * prescriptions of the last week, and older ones once a longer range is tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrescriptionHistoryTest extends PayTestSupport {

    @Test
    public void aLongerRangeShowsOlderPrescriptions() {
        long[] pat = newPatient("吕二十");
        startAndLogin();
        Activity unpaid = pickPatient(homeMenu("处方购药"), "吕二十", "C" + pat[1]);
        assertTrue(shows(unpaid, unpaid.getString(R.string.wellebex_prescription_history_btn)));
        // the empty list's hint, once the answer has come, is readable on the screen's background
        assertTrue(shows(unpaid, unpaid.getString(R.string.wellebex_prescription_no_unpaid_hint)));
        android.widget.TextView hint = unpaid.findViewById(R.id.commonEmptyTextView);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(hint.getCurrentTextColor(),
                android.support.v4.content.ContextCompat.getColor(unpaid, R.color.wellebex_app_theme_window_bg)) >= 4.5);
        // with no prescription yet, the history says so, without the unpaid list's buttons
        Activity none = clickTextOpens(unpaid, unpaid.getString(R.string.wellebex_prescription_history_btn));
        assertTrue(shows(none, none.getString(R.string.wellebex_prescription_empty_view_hint)));
        assertFalse(texts(none).toString(), texts(none).contains(none.getString(R.string.wellebex_prescription_history_btn))
                || texts(none).contains(none.getString(R.string.wellebex_prescription_back_home_btn)));
        none.finish();
        String recent = java.time.LocalDate.now().minusDays(2) + " 10:00:00";
        String older = java.time.LocalDate.now().minusDays(60) + " 10:00:00";
        newPrescription(pat, "感冒", "2099-12-31").put("createTime", recent);
        newPrescription(pat, "胃炎", "2099-12-31").put("createTime", older);
        String others = java.time.LocalDate.now().minusDays(1) + " 11:00:00";
        newPrescription(newPatient("吕二一"), "咳嗽", "2099-12-31").put("createTime", others);
        Activity list = clickTextOpens(unpaid, unpaid.getString(R.string.wellebex_prescription_history_btn));
        assertTrue(texts(list).toString(), shows(list, recent));
        assertTrue(texts(list).contains("吕二十"));
        // the week is the range shown as chosen
        assertTrue(((RadioButton) findText(list.getWindow().getDecorView(), list.getString(R.string.wellebex_prescription_time_7d))).isChecked());
        assertFalse(texts(list).contains(older));
        assertFalse(texts(list).contains(others));
        // none was bought online: no row offers 购药详情, the drug order it would open
        assertFalse(texts(list).contains(list.getString(R.string.wellebex_prescription_bug_drug_detail)));

        RadioButton quarter = (RadioButton) findText(list.getWindow().getDecorView(), list.getString(R.string.wellebex_prescription_time_3m));
        // drawn whole on one line at 320 px (measured with the host's real fonts)
        assertEquals(1, quarter.getLineCount());
        tap(quarter);
        assertTrue(quarter.isChecked());
        assertFalse(((RadioButton) findText(list.getWindow().getDecorView(), list.getString(R.string.wellebex_prescription_time_7d))).isChecked());
        assertTrue(texts(list).toString(), shows(list, older));
        assertTrue(texts(list).contains(recent));
    }
}
