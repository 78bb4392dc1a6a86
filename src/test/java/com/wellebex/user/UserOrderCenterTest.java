package com.wellebex.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.user.a1.activity.UserOrderCenterActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Job 21: the order centre lists the account's orders of every kind.
 */
public class UserOrderCenterTest extends AccountsTestCase {

    @Test
    public void listsOrders() {
        Activity orders = clickTextOpens(meTab(), string("wellebex_user_orders_center"));
        assertScreen(UserOrderCenterActivity.class, orders);
        idle(1500);
        // the seeded registration, payment and drug orders of stubs/server/data/orders.json
        String shown = rowTexts(list(orders.getWindow().getDecorView())).toString();
        assertTrue(shown, shown.contains("挂号"));
        assertTrue(shown, shown.contains("门诊缴费"));
        assertTrue(shown, shown.contains("门诊药房"));
    }

    /** The texts of every row of the list, drawn one by one as the list would when scrolled. */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ListView list(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
