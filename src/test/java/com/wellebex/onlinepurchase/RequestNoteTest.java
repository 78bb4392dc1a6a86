package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 72: with no prescription to buy from, the delivery entry offers a drug-request note; a note
 * without a prescription photo is not sent.
 */
public class RequestNoteTest extends PayTestSupport {

    @Test
    public void aNoteWithoutAPhotoIsNotSent() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("孔二二");
        Activity entry = open(home, new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DIST_ENTRY_A1.val()));
        PatientRes patient = new PatientRes();
        patient.setPatId(pat[0]);
        patient.setPatName("孔二二");
        ((IPatientSelectListener) entry).onSearch(patient, card(pat));
        Activity list = waitForNext(entry, 5000);
        idle(1500);
        frames();
        click(list, "uploadImageBtn");
        Activity note = waitForNext(list, 5000);
        idle(1500);
        click(note, "roundCornerBtnGreen");
        assertEquals(app().getString(R.string.wellebex_dist_no_purchase_pic_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
    }
}
