package com.wellebex.comment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.comment.a1.activity.CommentResultActivity;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.register.a1.activity.RegRecordDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rating the doctor of a visited registration from its record; an empty rating is refused.
 */
public class CommentTest extends PatientFlowTestCase {

    private JSONObject reg;

    @After
    public void removeRegistration() {
        server.state().table("registrations").remove(reg);
    }

    /** Praising 陈强 from the visited registration's record stores the comment once and marks it rated. */
    @Test
    public void rateDoctorAfterVisit() {
        // the account's registration with 陈强, visited, as the hospital leaves it; the order centre lists it
        reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(server.state().nextId("registrations")));
        reg.put("usId", "1");
        reg.put("patId", 7001);
        reg.put("patName", "张三");
        reg.put("hosId", 1001);
        reg.put("schId", 5003);
        reg.put("docId", 103);
        reg.put("docName", "陈强");
        reg.put("deptName", "消化内科");
        reg.put("regStatus", 9);
        reg.put("cmtFlag", 0);
        reg.put("olPayFlag", 0);
        reg.put("payStatus", 0);
        reg.put("cost", 10.0);
        reg.put("createTime", "2026-12-12 08:00:00");
        server.state().insert("registrations", reg);

        startAndLogin();
        // the "Me" tab's order centre row
        Activity orders = clickTextOpens(main, app().getString(R.string.wellebex_user_orders_center));
        AdapterView<?> list = list(orders, "orderCenterListView");
        assertTrue(waitUntil(() -> rowOf(list, "陈强") >= 0, 5000));
        clickRow(list, rowOf(list, "陈强"));
        Activity record = waitForNext(orders, 5000);
        assertEquals(RegRecordDetailActivity.class, record.getClass());
        String rate = app().getString(R.string.wellebex_reg_doc_comment);
        assertTrue(waitForText(record, rate, 5000));
        clickTextOpens(record, rate);
        Dialog choice = ShadowDialog.getLatestDialog();
        // its words lie on white, not on the see-through window over the record
        assertEquals(0xFFFFFFFF, ((ColorDrawable) ((View) choice.findViewById(R.id.praiseCommBtn).getParent()).getBackground()).getColor());
        tap(choice.findViewById(R.id.praiseCommBtn));
        Activity submit = waitForNext(record, 5000);
        assertEquals(CommentSubmitActivity.class, submit.getClass());
        assertTrue(waitForText(submit, "陈强", 5000));
        // the comment's field says what it takes
        assertEquals("请选择评价标签或填写评价内容", String.valueOf(((EditText) view(submit, "commentContentET")).getHint()));
        // the rating bar is as wide as its five stars, not stretched to draw as many as the screen holds
        View stars = view(submit, "commentRatingBar");
        assertTrue(stars.getWidth() + " px", stars.getWidth() < ((View) stars.getParent()).getWidth());

        click(submit, "commentSubmitBtn");
        assertTrue(rows("comments", "docId", 103).isEmpty());

        type(submit, "commentContentET", "看得很仔细");
        click(submit, "commentSubmitBtn");
        assertTrue(waitUntil(() -> !rows("comments", "docId", 103).isEmpty(), 5000));
        // the result thanks for the praise and leaves by its word 返回首页
        Activity result = waitForNext(submit, 5000);
        assertEquals(CommentResultActivity.class, result.getClass());
        tap(findText(result.getWindow().getDecorView(), app().getString(R.string.wellebex_common_goto_main)));
        assertTrue(result.isFinishing());
        List<JSONObject> comments = rows("comments", "docId", 103);
        assertEquals("POSITIVE", comments.get(0).getString("cmtLevel"));
        assertEquals("看得很仔细", comments.get(0).getString("cmtContent"));
        assertEquals(2, reg.getIntValue("cmtFlag"));
        server.state().table("comments").removeAll(comments);
    }
}
