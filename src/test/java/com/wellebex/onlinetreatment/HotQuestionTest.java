package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatHotquestEnterActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatQuestionAnswerDetailActivity;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatHotqueansListAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A health question and the doctor's answer, as the home cells 健康问答 (questions and
 * doctors) and 热门问答 (the hot question list) open it; each reading counts as a visit.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotQuestionTest extends ConsultTestCase {

    @Test
    public void questionsOfBothHomeCellsOpenTheirAnswers() {
        startApp();
        int visitors = visitors(2);
        Activity enter = homeMenu("健康问答");
        assertScreen(OnlinetreatHotquestEnterActivity.class, enter);
        runFor(2000);
        // the hot question adapter's row shows the question's title
        DocArticleItemRes hotQuestion = new DocArticleItemRes();
        hotQuestion.setTitle("孩子发烧38.5度怎么办？");
        View hotRow = new OnlinetreatHotqueansListAdapter(enter, Collections.singletonList(hotQuestion)).getView(0, null, null);
        assertEquals(hotQuestion.getTitle(), ((TextView) hotRow.findViewById(id(enter, "docArticleItemTxt"))).getText().toString());
        scrollToRow(enter.getWindow().getDecorView(), "孩子发烧38.5度怎么办？");
        // the row draws the question right below the doctor's photo, 48 dp square (it was a speck), not below empty lines
        int side = Math.round(48 * app().getResources().getDisplayMetrics().density);
        View question = findText(enter.getWindow().getDecorView(), "孩子发烧38.5度怎么办？");
        assertEquals(side, ((View) question.getParent()).findViewById(id(enter, "qaLlItemPic")).getHeight());
        assertTrue("question drawn " + topInRow(question) + " below its row's top", topInRow(question) < side + question.getHeight());
        Activity detail = clickTextOpens(enter, "孩子发烧38.5度怎么办？");
        assertScreen(OnlinetreatQuestionAnswerDetailActivity.class, detail);
        runFor(1500);
        assertTrue(texts(detail).toString(), texts(detail).contains("李芳的咨询"));
        assertEquals(side, detail.findViewById(id(detail, "docHeadImg")).getHeight());
        // the line under the doctor that opens his consultation says so, and the asker's question shows no send spinner
        assertEquals(detail.getString(com.wellebex.R.string.wellebex_doctor_quick_consul), ((TextView) detail.findViewById(id(detail, "consBtn"))).getText().toString());
        assertFalse(shown(detail.findViewById(id(detail, "sendPb"))));
        // the doctor's answer is drawn among the messages
        assertTrue(texts(detail).toString(), answered(detail, "可物理降温，超过38.5度可按体重服退烧药。"));
        assertEquals(visitors + 1, visitors(2));

        visitors = visitors(3);
        Activity hot = homeMenu("热门问答");
        runFor(2000);
        // 饭后胃痛 shares its tag 高血压 with the first question
        assertTrue(texts(hot).toString(), texts(hot).contains("高血压"));
        assertEquals(side, hot.findViewById(id(hot, "qaLlItemPic")).getHeight());
        // the chosen sort (最新 at first) and tag (the first) are marked in their colour; 最热, tapped, takes the mark
        TextView newest = hot.findViewById(id(hot, "qaNewLableTV")), hottest = hot.findViewById(id(hot, "qaHotLableTV"));
        int marked = newest.getCurrentTextColor();
        assertNotEquals(marked, hottest.getCurrentTextColor());
        assertEquals(marked, ((TextView) findText(hot.findViewById(id(hot, "qaTagListLV")), "高血压")).getCurrentTextColor());
        tap(hottest);
        runFor(1000);
        assertEquals(marked, hottest.getCurrentTextColor());
        // the list takes the room the tags and sort labels leave: the second question's row is drawn down to its doctor's title (above his photo)
        View row = listRow(findText(hot.getWindow().getDecorView(), "饭后胃痛是什么原因？"));
        int bottom = row.getTop() + findText(row, "主治医师").getBottom();
        assertTrue(bottom + " > " + ((View) row.getParent()).getHeight(), bottom <= ((View) row.getParent()).getHeight());
        scrollToRow(hot.getWindow().getDecorView(), "饭后胃痛是什么原因？");
        detail = clickTextOpens(hot, "饭后胃痛是什么原因？");
        assertScreen(OnlinetreatQuestionAnswerDetailActivity.class, detail);
        runFor(1500);
        assertTrue(texts(detail).toString(), texts(detail).contains("陈强的咨询"));
        assertTrue(texts(detail).toString(), answered(detail, "常见于胃炎或溃疡，建议做胃镜检查。"));
        assertEquals(visitors + 1, visitors(3));

        // the asker's message came without a send time: the conversation shows all the same
        server.state().find("qa_questions", "qaId", 3L).getJSONArray("content").getJSONObject(0).remove("sendTime");
        detail = reopened(detail, hot, "饭后胃痛是什么原因？");
        assertTrue(texts(detail).toString(), answered(detail, "常见于胃炎或溃疡，建议做胃镜检查。"));
        // a question without its conversation cannot be shown: the screen says the request failed
        server.state().find("qa_questions", "qaId", 3L).remove("content");
        detail = reopened(detail, hot, "饭后胃痛是什么原因？");
        assertTrue(texts(detail).toString(), texts(detail).contains(detail.getString(com.wellebex.R.string.wellebex_common_request_fail_hint)));
    }

    /** Goes back from the answer to the list and opens the question again. */
    private Activity reopened(Activity detail, Activity list, String question) {
        detail.finish();
        closed(detail);
        detail = clickTextOpens(list, question);
        assertScreen(OnlinetreatQuestionAnswerDetailActivity.class, detail);
        runFor(1500);
        return detail;
    }

    /** Whether the answer's message row is drawn on the screen, once the list is scrolled to it. */
    private boolean answered(Activity detail, String answer) {
        scrollToRow(detail.getWindow().getDecorView(), answer);
        return texts(detail).contains(answer);
    }

    /** How far below the top of its list row the view is drawn. */
    private static int topInRow(View view) {
        int top = 0;
        for (View v = view; !(v.getParent() instanceof AbsListView); v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    private static int visitors(long qaId) {
        return server.state().find("qa_questions", "qaId", qaId).getIntValue("visitorNum");
    }
}
