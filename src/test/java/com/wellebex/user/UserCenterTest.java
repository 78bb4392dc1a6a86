package com.wellebex.user;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 18: the "Me" tab shows how many patients and followed doctors the account has.
 */
public class UserCenterTest extends AccountsTestCase {

    @Test
    public void showsCounts() {
        Activity me = meTab();
        // back to the home tab and to "Me" again: the tab asks for the counts when it is shown
        android.view.ViewGroup bar = (android.view.ViewGroup) me.findViewById(id(me, "mainBarGroup"));
        tap(bar.getChildAt(0));
        tapMeTab();
        idle(1000);
        int patients = server.state().where("patients", "usId", "1").size();
        int follows = server.state().where("follows", "usId", "1").size();
        assertEquals(String.valueOf(patients), text(me, "userTvPatientNum"));
        assertEquals(String.valueOf(follows), text(me, "userTvAttentionNum"));
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) activity.findViewById(id(activity, idName))).getText().toString();
    }
}
