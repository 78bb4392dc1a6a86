package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.AppTestCase;
import com.wellebex.bridge.contants.OnlinetreatActionContants;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 84: health questions and answers of a consultation department, as the home menu's
 * "questions and answers" entry opens them.
 */
public class HotQuestionTest extends AppTestCase {

    @Test
    public void hotQuestionsOfTheDepartment() {
        startApp();
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1.val())
                .setPackage(app().getPackageName());
        // the children's respiratory department of the seed data
        intent.putExtra("conSectIds", "21");
        Activity qa = launch(intent);
        assertTrue(waitForText(qa, "孩子发烧38.5度怎么办？", 5000));
        assertFalse(texts(qa).toString().contains("血压160/100需要马上吃药吗？"));
    }
}
