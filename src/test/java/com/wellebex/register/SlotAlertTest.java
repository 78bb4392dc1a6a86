package com.wellebex.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 43: when a doctor has no numbers left, the user subscribes to the slot-release notice.
 */
public class SlotAlertTest extends PatientFlowTestCase {

    private JSONObject doctor;
    private JSONObject schedule;

    @After
    public void removeMade() {
        server.state().table("doctors").remove(doctor);
        server.state().table("schedules").remove(schedule);
        server.state().table("reg_notices").clear();
    }

    /** Job 43: a fully booked doctor offers the notice; subscribing records it for the doctor. */
    @Test
    public void subscribeSlotNoticeWhenFull() {
        // the test's doctor, whose only schedule is fully booked
        doctor = JSON.parseObject("{\"docId\":104,\"name\":\"林医生\",\"titleShown\":\"医师\",\"mediLevel\":4,\"mediLevelName\":\"医师\","
                + "\"hosId\":1001,\"hosName\":\"第一人民医院\",\"hosDistId\":2001,\"deptId\":3003,\"sectId\":3003,\"sectName\":\"普外科\",\"isExpert\":0,"
                + "\"bizList\":[{\"bizId\":\"REG\",\"bizName\":\"预约挂号\",\"bizType\":\"REG\"}]}");
        schedule = JSON.parseObject("{\"schId\":5099,\"docId\":104,\"hosId\":1001,\"hosDistId\":2001,\"hosDistName\":\"本部\",\"deptId\":3003,"
                + "\"deptName\":\"普外科\",\"dayOffset\":1,\"dayType\":1,\"startTime\":\"08:00\",\"endTime\":\"12:00\",\"regFee\":10.0,"
                + "\"serviceFee\":0.0,\"numSrcType\":0,\"remainNo\":0,\"olPayFlag\":0}");
        server.state().insert("doctors", doctor);
        server.state().insert("schedules", schedule);

        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("doctorId", 104L);
        extras.putExtra("regType", 0);
        Activity sch = open(main, DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), extras);
        AdapterView<?> list = list(sch, "doctorLvSch");
        assertTrue(waitUntil(() -> rowOf(list, "\"schId\":5099") >= 0, 8000));
        idle(1000);

        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        View remind = footer.findViewById(sch.getResources().getIdentifier("remindBtn", "id", sch.getPackageName()));
        assertEquals(View.VISIBLE, remind.getVisibility());
        idle(600);
        remind.performClick();
        confirmDialog();
        assertTrue(waitUntil(() -> !rows("reg_notices", "usId", "1").isEmpty(), 5000));
        assertEquals("104", rows("reg_notices", "usId", "1").get(0).getString("docId"));
    }
}
