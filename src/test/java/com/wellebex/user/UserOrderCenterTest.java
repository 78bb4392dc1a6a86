package com.wellebex.user;

import android.app.Activity;

import com.wellebex.user.a1.activity.UserOrderCenterActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 21: the order centre lists the account's orders of every kind.
 */
public class UserOrderCenterTest extends AccountsTestCase {

    @Test
    public void listsOrders() {
        Activity orders = clickTextOpens(meTab(), string("wellebex_user_orders_center"));
        assertScreen(UserOrderCenterActivity.class, orders);
        loaded();
        // the seeded registration, payment and drug orders of stubs/server/data/orders.json
        String shown = rowTexts(orders).toString();
        assertTrue(shown, shown.contains("挂号"));
        assertTrue(shown, shown.contains("门诊缴费"));
        assertTrue(shown, shown.contains("门诊药房"));
    }
}
