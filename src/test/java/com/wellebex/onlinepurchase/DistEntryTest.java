package com.wellebex.onlinepurchase;

import android.app.Activity;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The drug-delivery entry (home menu 药品配送): the patient and card chosen on its patient
 * screen, their unpaid prescriptions to buy the drugs of.
 */
public class DistEntryTest extends PayTestSupport {

    @Test
    public void theChosenPatientsUnpaidPrescriptionsAreListed() {
        long[] pat = newPatient("秦十八");
        long costId = newFee(pat, "V18", "西药费", 30, 20);
        newPrescription(pat, "支气管炎", "2099-12-31").fluentPut("costId", costId).put("accPscriptId", fee(costId).getString("accUnpaidFeeId"));
        startAndLogin();
        Activity list = pickPatient(homeMenu("药品配送"), "秦十八", "C" + pat[1]);
        assertTrue(shows(list, "李医生"));
        assertTrue(texts(list).contains("秦十八"));
        // the prescription's rows are titled (医生 李医生 …), and its row ends under its last line, with no blank below
        assertEquals("李医生", textAfter(texts(list), list.getString(R.string.wellebex_reg_detail_doc_title)));
        android.view.View content = list.findViewById(R.id.unpaidContentLayout);
        android.view.View row = listRow(content);
        assertTrue(row.getHeight() < 2 * content.getHeight());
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
        assertEquals(0, fee(costId).getIntValue("payStatus"));
    }
}
