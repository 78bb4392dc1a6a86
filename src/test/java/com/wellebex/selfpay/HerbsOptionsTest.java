package com.wellebex.selfpay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In the detail of the seeded herbal fee (F9103, visit V5002) the patient has the herbs
 * decocted and picked up at the hospital, and names another person to pick them up.
 */
public class HerbsOptionsTest extends PayTestSupport {

    @Test
    public void decoctedHerbsArePickedUpByTheNewRecipient() {
        startAndLogin();
        Activity list = pickPatient(homeMenu("门诊缴费"), "张三", "0000123456");
        frames();
        assertTrue(texts(list).toString(), waitForText(list, "F9101", 5000));
        // the herbal fee's visit is the list's second group, below the first one
        ListView groups = (ListView) list.findViewById(id(list, "listView"));
        groups.setSelection(groups.getCount() - 1);
        frames();
        tap(groupRow(groups, "V5002", id(list, "feeContentView")));
        Activity detail = waitForNext(list, 5000);
        idle(1000);
        // each herb's row names its spec as such
        scrollToRow(detail.getWindow().getDecorView(), "黄芪");
        assertTrue(texts(detail).toString(), texts(detail).contains("规格：15g"));
        // the options sit below the fee items
        ListView items = (ListView) detail.findViewById(id(detail, "listView"));
        items.setSelection(items.getCount() - 1);
        frames();
        click(detail, "decDeliveryRB");
        click(detail, "hosPickupRB");
        idle(1000);
        JSONObject fee = fee(9103);
        assertEquals(2, fee.getIntValue("dispatchType"));
        assertEquals(1, fee.getIntValue("catchType"));
        assertEquals("张三", fee.getString("catchPName"));

        // the recipient's lines below the picked options come into view as the user scrolls
        items.setSelection(items.getCount() - 1);
        frames();
        click(detail, "selectAddressBtn");
        Activity people = waitForNext(detail, 5000);
        // the form starts with the current recipient
        assertEquals("张三", ((EditText) people.findViewById(id(people, "nameEdit"))).getText().toString());
        type(people.findViewById(id(people, "nameEdit")), "李四");
        type(people.findViewById(id(people, "phoneEdit")), "13900000004");
        click(people, "submitBtn");
        idle(1000);
        assertTrue(texts(detail).contains("李四  13900000004"));
        assertEquals("李四", fee.getString("catchPName"));
        assertEquals("13900000004", fee.getString("catchPhone"));
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The row of the unpaid list that shows the visit's fees. */
    private static View groupRow(View view, String visitNo, int rowId) {
        if (view.getId() == rowId && view.getTag() instanceof UnpaidGroupRes
                && visitNo.equals(((UnpaidGroupRes) view.getTag()).getGroupKeyword())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = groupRow(((ViewGroup) view).getChildAt(i), visitNo, rowId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
