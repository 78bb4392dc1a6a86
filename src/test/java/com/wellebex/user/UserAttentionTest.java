/*
 * Checks the followed-doctors list of the Me tab against the fake server's tables. It first makes
 * sure account 1 follows doctor 103, then empties that account's follows to see the empty-list
 * text. It puts the follows back and reopens the list to find the doctor's name and a 48 dp photo.
 * The follows are removed and restored within the test, so later tests still see them.
 */
package com.wellebex.user;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.user.a1.activity.UserAttentionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The doctors the account follows, opened from the "Me" tab.
 */
public class UserAttentionTest extends AccountsTestCase {

    @Test
    public void listsFollowedDoctor() {
        JSONObject doctor = server.state().find("doctors", "docId", 103);
        // The follow is inserted only when account 1 has none for doctor 103, so a row left by
        // another test is not doubled. getString turns a numeric docId into text, so the
        // comparison with "103" holds whichever way the row stores it.
        if (server.state().where("follows", "usId", "1").stream().noneMatch(f -> "103".equals(f.getString("docId")))) {
            JSONObject follow = new JSONObject(true);
            follow.put("usId", "1");
            follow.put("docId", 103);
            follow.put("hosId", doctor.get("hosId"));
            server.state().insert("follows", follow);
        }
        // with no doctor followed, the list says so
        java.util.List<JSONObject> follows = server.state().where("follows", "usId", "1");
        // The removed rows are kept in follows so that addAll can put exactly these rows back
        // after the empty check.
        server.state().table("follows").removeAll(follows);
        Activity me = meTab();
        Activity none = clickOpens(me, "userTvAttention");
        loaded();
        java.util.ArrayList<android.view.View> said = new java.util.ArrayList<>();
        none.getWindow().getDecorView().findViewsWithText(said, "暂无医生", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(said.size() == 1 && shown(said.get(0)));
        none.finish();
        server.state().table("follows").addAll(follows);

        Activity attention = clickOpens(me, "userTvAttention");
        assertScreen(UserAttentionActivity.class, attention);
        loaded();
        assertTrue(rowTexts(attention).toString(), rowTexts(attention).contains(doctor.getString("name")));
        // the doctor's photo is a 48 dp square, not a speck
        android.view.View photo = attention.findViewById(id(attention, "docLlItemPic"));
        assertTrue(shown(photo));
        // The expected height is 48 dp converted to pixels; at density 2.0 that is round(96.0) =
        // 96 px.
        assertEquals(Math.round(48 * attention.getResources().getDisplayMetrics().density), photo.getHeight());
    }
}
