package com.wellebex.prescription;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 66: the prescription history (the account's patients') lists the last week's prescriptions,
 * and older ones with a longer range.
 */
public class PrescriptionHistoryTest extends PayTestSupport {

    private List<String> shown(Activity list) {
        List<String> ids = new ArrayList<>();
        for (Object item : listItems(list)) {
            if (item instanceof PrescriptionRes) {
                ids.add(((PrescriptionRes) item).getAccPscriptId());
            }
        }
        return ids;
    }

    @Test
    public void aLongerRangeShowsOlderPrescriptions() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("吕二十");
        String recent = newPrescription(pat, "感冒", "2099-12-31").fluentPut("createTime", java.time.LocalDate.now().minusDays(2) + " 10:00:00").getString("accPscriptId");
        String older = newPrescription(pat, "胃炎", "2099-12-31").fluentPut("createTime", java.time.LocalDate.now().minusDays(60) + " 10:00:00").getString("accPscriptId");
        Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val());
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("patName", "吕二十");
        Activity list = open(home, intent);
        idle(1500);
        frames();
        List<String> week = shown(list);
        assertTrue(week.contains(recent));
        assertFalse(week.contains(older));
        ((RadioButton) list.findViewById(list.getResources().getIdentifier("timeRadioSecond", "id", list.getPackageName()))).setChecked(true);
        idle(1500);
        frames();
        List<String> quarter = shown(list);
        assertTrue(quarter.contains(recent));
        assertTrue(quarter.contains(older));
    }
}
