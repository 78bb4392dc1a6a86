package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugIntroItemRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 73: a drug's instructions.
 */
public class DrugIntroTest extends PayTestSupport {

    @Test
    public void theInstructionsOfTheDrugAreShown() {
        Activity home = startLoggedIn();
        JSONObject intro = new JSONObject();
        intro.put("drugCode", "T" + System.nanoTime());
        intro.put("drugChemName", "奥美拉唑");
        intro.put("drugTradeName", "奥美拉唑肠溶胶囊");
        intro.put("tips", "餐前服用");
        JSONArray items = new JSONArray();
        JSONObject usage = new JSONObject();
        usage.put("itemLabel", "用法用量");
        usage.put("itemValue", "一次20mg，一日1次");
        items.add(usage);
        intro.put("items", items);
        server.state().insert("drug_intros", intro);

        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_INTRO.val());
        intent.putExtra("drugCode", intro.getString("drugCode"));
        Activity screen = open(home, intent);
        idle(1000);
        boolean usageShown = false;
        for (Object item : listItems(screen)) {
            if (item instanceof OnlinePurchaseDrugIntroItemRes) {
                usageShown |= "一次20mg，一日1次".equals(((OnlinePurchaseDrugIntroItemRes) item).getItemValue());
            }
        }
        assertTrue(usageShown);
    }
}
