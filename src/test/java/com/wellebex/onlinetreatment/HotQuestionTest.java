package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 84: a health question and the doctor's answer, as a hot question of the question list
 * opens it; each reading counts as a visit.
 */
public class HotQuestionTest extends ConsultTestCase {

    @Test
    public void questionAndAnswerDetail() {
        startApp();
        int visitors = server.state().find("qa_questions", "qaId", 2).getIntValue("visitorNum");
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val())
                .setPackage(app().getPackageName());
        intent.putExtra("qaId", 2L);
        Activity detail = launch(intent);
        idle(1500);
        // the doctor's answer is among the messages
        boolean answered = false;
        for (Object item : listItems(detail)) {
            answered |= item instanceof MultimediaChatMsgEntity && ((MultimediaChatMsgEntity<?>) item).getMessageInfo() instanceof BaseCustomMessageEntity
                    && "可物理降温，超过38.5度可按体重服退烧药。".equals(((BaseCustomMessageEntity) ((MultimediaChatMsgEntity<?>) item).getMessageInfo()).getContent());
        }
        assertTrue(String.valueOf(listItems(detail)), answered);
        assertEquals(visitors + 1, server.state().find("qa_questions", "qaId", 2).getIntValue("visitorNum"));
    }
}
