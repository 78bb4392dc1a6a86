package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatCompleteQuestActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatQuestCompleteActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 83: the question form of a consultation is filled in (aim and description), saved, and
 * then shown on its view screen.
 */
public class QuestionFormTest extends ConsultTestCase {

    @Test
    public void filledFormIsSavedAndShown() {
        JSONObject cons = consultation("PHOTO_TEXT", 101L);
        loggedIn();
        // as the chat's "complete the question" link opens it
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_COMPLETE_QUESTION_A1.val()).setPackage(app().getPackageName());
        intent.putExtra("consId", cons.getLongValue("consId"));
        Activity form = launch(intent);
        assertScreen(OnlinetreatCompleteQuestActivity.class, form);
        ((EditText) form.findViewById(id(form, "questsDecsET"))).setText("降压药吃了一周，血压仍在150左右");

        // no aim chosen: nothing is sent
        tap(form.findViewById(id(form, "requestSubmitTV")));
        idle(500);
        assertFalse(form.isFinishing());
        assertFalse(cons.getBooleanValue("isAskQuestion"));

        ((RadioButton) form.findViewById(id(form, "wishChangeRB"))).setChecked(true);
        tap(form.findViewById(id(form, "requestSubmitTV")));
        idle(1500);
        assertTrue(form.isFinishing());
        assertTrue(cons.getBooleanValue("isAskQuestion"));
        JSONObject q = server.state().find("question_aims", "consId", cons.getString("consId"));
        assertEquals("2", q.getString("questionAimCode"));

        Intent view = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_COMPLETE.val()).setPackage(app().getPackageName());
        view.putExtra("questionId", q.getLongValue("questionId"));
        Activity shown = launch(view);
        assertScreen(OnlinetreatQuestCompleteActivity.class, shown);
        assertTrue(waitForText(shown, "降压药吃了一周，血压仍在150左右", 3000));
    }
}
