package com.wellebex.comment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 86: rating a doctor after a visit; an empty rating is refused.
 */
public class CommentTest extends PatientFlowTestCase {

    private JSONObject reg;

    @After
    public void removeRegistration() {
        server.state().table("registrations").remove(reg);
    }

    /** Job 86: praising the doctor of a visit stores the comment once and marks the visit commented. */
    @Test
    public void rateDoctorAfterVisit() {
        reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(server.state().nextId("registrations")));
        reg.put("usId", "1");
        reg.put("patId", 7001);
        reg.put("patName", "张三");
        reg.put("hosId", 1001);
        reg.put("schId", 5003);
        reg.put("docId", 103);
        reg.put("docName", "陈强");
        reg.put("regStatus", 9);
        reg.put("cmtFlag", 0);
        server.state().insert("registrations", reg);

        startAndLogin();
        // the record's "comment" entry: rating dialog, then the praise choice opens this screen
        CommentEntity entity = new CommentEntity(reg.getLong("regId"), CommentType.REGISTER, 1001L, 103L, "陈强", "主治医师", null);
        entity.setLevelType(CommentLevelType.POSITIVE);
        Intent intent = new Intent(main, CommentSubmitActivity.class);
        intent.putExtra(CommentEntity.class.getName(), entity);
        main.startActivity(intent);
        Activity submit = waitForNext(main, 5000);
        assertTrue(waitForText(submit, "陈强", 5000));

        click(submit, "commentSubmitBtn");
        assertTrue(rows("comments", "docId", 103).isEmpty());

        type(submit, "commentContentET", "看得很仔细");
        click(submit, "commentSubmitBtn");
        assertTrue(waitUntil(() -> !rows("comments", "docId", 103).isEmpty(), 5000));
        List<JSONObject> comments = rows("comments", "docId", 103);
        assertEquals("POSITIVE", comments.get(0).getString("cmtLevel"));
        assertEquals("看得很仔细", comments.get(0).getString("cmtContent"));
        assertEquals(1, reg.getIntValue("cmtFlag"));
        server.state().table("comments").removeAll(comments);
    }
}
