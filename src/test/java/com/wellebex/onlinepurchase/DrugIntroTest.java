package com.wellebex.onlinepurchase;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On the order screen of a prescription's drugs (home menu 处方购药, the prescription's
 * detail, buy the drugs), a tap on a drug's row shows that drug's instructions.
 */
public class DrugIntroTest extends PayTestSupport {

    @Test
    public void theInstructionsOfAnOrderedDrugAreShown() {
        long[] pat = newPatient("卫三七");
        Activity detail = prescriptionFromMenu(pat, "卫三七", newPrescription(pat, "咽炎", "2099-12-31"));
        Activity list = clickTextOpens(detail, detail.getString(R.string.wellebex_prescription_buy_drug_btn));
        assertTrue(texts(list).toString(), shows(list, "阿莫西林胶囊[0.25g*24粒]"));
        Activity intro = clickTextOpens(list, "阿莫西林胶囊[0.25g*24粒]");
        // the instructions the library keeps for the prescription's drug (M011)
        JSONObject m011 = server.state().find("drug_intros", "drugCode", "M011");
        assertTrue(texts(intro).toString(), shows(intro, m011.getString("drugChemName") + "  " + m011.getString("drugTradeName")));
        for (Object item : m011.getJSONArray("items")) {
            assertTrue(texts(intro).toString(), shows(intro, ((JSONObject) item).getString("itemValue")));
        }
        assertTrue(shows(intro, m011.getString("tips")));
        // under its title, as the items are
        assertEquals(m011.getString("tips"), textAfter(texts(intro), intro.getString(R.string.wellebex_common_kindly_reminder_hint)));
    }
}
