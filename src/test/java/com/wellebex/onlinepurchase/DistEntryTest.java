package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 74: the drug-delivery entry: the chosen patient's unpaid prescriptions to buy the drugs of.
 */
public class DistEntryTest extends PayTestSupport {

    @Test
    public void theChosenPatientsUnpaidPrescriptionsAreListed() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("秦十八");
        long costId = newFee(pat, "V18", "西药费", 30, 20);
        newPrescription(pat, "支气管炎", "2099-12-31").put("costId", costId);
        Activity entry = open(home, new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DIST_ENTRY_A1.val()));
        PatientRes patient = new PatientRes();
        patient.setPatId(pat[0]);
        patient.setPatName("秦十八");
        ((IPatientSelectListener) entry).onSearch(patient, card(pat));
        Activity list = waitForNext(entry, 5000);
        idle(1500);
        frames();
        double total = 0;
        int groups = 0;
        for (Object item : listItems(list)) {
            if (item instanceof UnpaidGroupRes) {
                groups++;
                total += ((UnpaidGroupRes) item).getTotalOfGroup();
            }
        }
        assertEquals(1, groups);
        assertEquals(50.0, total, 0.001);
    }
}
