package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatCompleteQuestActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatQuestCompleteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The question form of a consultation, opened from the chat's 完善问题 link, is filled in
 * (aim and description), saved, and then shown on its view screen.
 */
public class QuestionFormTest extends ConsultTestCase {

    @Test
    public void filledFormIsSavedAndShown() {
        JSONObject cons = consultation("PHOTO_TEXT", 101L);
        loggedIn();
        Activity chat = chatFromMessages(cons, "d101", "王明", "请把问题补充完整");
        Activity form = clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_comment_complete_question));
        assertScreen(OnlinetreatCompleteQuestActivity.class, form);
        assertEquals(cons.getLongValue("consId"), form.getIntent().getLongExtra("consId", -1));
        // the form's layout settles: no view asks for another pass while being laid out (the picture
        // grid's hint did, so the form was laid out again in every frame)
        int[] passes = new int[1];
        form.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        runFor(1000);
        assertEquals(0, passes[0]);
        // the upload hint beside the add button lays its words out across the hint's width (they had none)
        TextView hint = form.findViewById(id(form, "onlinetreatDisHintTV"));
        assertEquals(form.getString(com.wellebex.R.string.wellebex_onlinechat_uploadimage_tips), hint.getText().toString());
        assertTrue(hint.getWidth() > 0);
        assertEquals(((View) hint.getParent()).getWidth(), hint.getWidth());
        assertEquals("请填写问题描述", String.valueOf(((EditText) form.findViewById(id(form, "questsDecsET"))).getHint()));
        type(form.findViewById(id(form, "questsDecsET")), "降压药吃了一周，血压仍在150左右");

        // no aim chosen: nothing is sent
        tap(form.findViewById(id(form, "requestSubmitTV")));
        idle(500);
        assertFalse(form.isFinishing());
        assertFalse(cons.getBooleanValue("isAskQuestion"));

        // the aim is chosen by its word
        tap(findText(form.getWindow().getDecorView(), "复诊开药"));
        tap(form.findViewById(id(form, "requestSubmitTV")));
        idle(1500);
        assertTrue(form.isFinishing());
        assertTrue(cons.getBooleanValue("isAskQuestion"));
        JSONObject q = server.state().find("question_aims", "consId", cons.getString("consId"));
        assertEquals("2", q.getString("questionAimCode"));

        // the filled question comes to the chat as its card (event 8200), which opens the view screen
        NimStandIn.get().receiveCustom("d101", "{\"classType\":\"NML\",\"event\":8200,\"data\":{\"title\":\"问题已完善\",\"questionId\":"
                + q.getLongValue("questionId") + "}}", messageKeys(cons.getString("consId")));
        Activity shown = clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_onlinetreat_question_complete));
        assertScreen(OnlinetreatQuestCompleteActivity.class, shown);
        assertTrue(waitForText(shown, "降压药吃了一周，血压仍在150左右", 3000));
        assertEquals(texts(shown).toString(), "复诊开药", textAfter(texts(shown), "提问目的"));
        // saved without pictures (the server keeps none for it), the screen takes the question's answer without an error
        for (ShadowLog.LogItem logged : ShadowLog.getLogsForTag("CommonCallBack")) {
            String trace = logged.throwable == null ? "" : Arrays.toString(logged.throwable.getStackTrace());
            assertFalse(String.valueOf(logged.throwable), trace.contains(OnlinetreatQuestCompleteActivity.class.getName()));
        }
    }
}
