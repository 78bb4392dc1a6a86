package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.R;
import com.wellebex.message.a1.activity.MessageConsListActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatHistoryActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatOrderListActivity;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An online treatment the user has paid for shows in "my consultations"; its
 * doctor's message shows among the consultation messages, and the doctor among "my doctors".
 */
public class ConsultListTest extends ConsultTestCase {

    /** position of the message tab in the bottom bar */
    private static final int MESSAGE_TAB = 1;

    @Test
    public void myConsultationsOpenFromTheDoctorListsBanner() {
        JSONObject cons = paidConsultation();
        // with two ongoing treatments the banner opens the list of them (with one, its chat)
        paidConsultation();
        loggedIn();
        Activity doctors = homeMenu("图文问诊");
        runFor(2000);
        Activity list = clickTextOpens(doctors, doctors.getString(R.string.wellebex_onlinetreatment_list_name));
        assertScreen(OnlinetreatOrderListActivity.class, list);
        runFor(2000);
        // the treatment's row is drawn with its doctor and the patient's words
        assertTrue(texts(list).toString(), texts(list).contains(cons.getString("patWords")) && texts(list).contains("陈强"));

        // a treatment's row opens its chat
        Activity chat = clickTextOpens(list, cons.getString("patWords"));
        assertScreen(OnlineChatRoomActivity.class, chat);
        runFor(1500);
        // the doctor sends the record of the patient's past consultation (event 402); its card opens the record
        JSONObject past = consultation("PHOTO_TEXT", 103L);
        past.put("consStatus", "FINISH");
        JSONObject said = new JSONObject(true);
        said.put("consId", past.getLong("consId"));
        said.put("recordType", 1);
        said.put("msgType", 0);
        said.put("msgSource", 0);
        said.put("msgContent", "{\"msg\":\"上周起饭后胃胀\"}");
        said.put("sendTime", 1797120000000L);
        server.state().insert("chat_records", said);
        JSONObject answer = (JSONObject) said.clone();
        answer.put("msgSource", 1);
        answer.put("msgContent", "{\"msg\":\"建议做胃镜\"}");
        server.state().insert("chat_records", answer);
        Map<String, Object> keys = messageKeys(chat.getIntent().getStringExtra("regId"));
        keys.put("classType", chat.getIntent().getStringExtra("classType"));
        NimStandIn.get().receiveCustom("d103", "{\"classType\":\"" + keys.get("classType") + "\",\"event\":402,\"data\":{\"docTitle\":\"张三的咨询记录\",\"oriConsId\":"
                + past.getLong("consId") + "}}", keys);
        Activity record = clickTextOpens(chat, "张三的咨询记录");
        assertScreen(OnlineChatHistoryActivity.class, record);
        assertTrue(texts(record).toString(), waitForText(record, "上周起饭后胃胀", 3000));
        // the doctor's reply carries his photo, 48 dp square (it was a speck)
        View reply = findText(record.getWindow().getDecorView(), "建议做胃镜");
        while (reply.findViewById(R.id.docHeadLogo) == null) {
            reply = (View) reply.getParent();
        }
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), reply.findViewById(R.id.docHeadLogo).getHeight());
    }

    @Test
    public void doctorsMessageShowsInConsultationMessagesAndTheDoctorInMyDoctors() {
        JSONObject cons = paidConsultation();
        startAndLogin();
        idle(1000);
        // the doctor writes through the messaging service (the NIM stand-in)
        Map<String, Object> ext = messageKeys(cons.getString("consId"));
        NimStandIn.get().receiveText("d103", "饭后胃痛请少食多餐", ext);
        idle(1000);
        tap(((ViewGroup) main.findViewById(id(main, "mainBarGroup"))).getChildAt(MESSAGE_TAB));
        idle(1000);
        assertTrue(texts(main).toString(), texts(main).contains("饭后胃痛请少食多餐"));

        Activity messages = clickTextOpens(main, main.getString(R.string.wellebex_message_main_consultation));
        assertScreen(MessageConsListActivity.class, messages);
        runFor(1000);
        assertTrue(texts(messages).toString(), texts(messages).contains("饭后胃痛请少食多餐"));
        // the doctor's photo is 48 dp square on the messages and my doctors (it was a speck)
        int side = Math.round(48 * app().getResources().getDisplayMetrics().density);
        assertEquals(side, messages.findViewById(id(messages, "msgItemDocPic")).getHeight());
        messages.finish();

        Activity doctors = clickTextOpens(main, main.getString(R.string.wellebex_message_main_my_doctors));
        runFor(2000);
        // the stand-in's paid consultation with doctor 103 makes him one of "my doctors"
        assertTrue(texts(doctors).toString(), texts(doctors).contains("陈强"));
        assertEquals(side, doctors.findViewById(id(doctors, "itemDocPic")).getHeight());
        boolean listed = false;
        for (Object item : listItems(doctors)) {
            listed |= item instanceof MessageMyDocRes && Long.valueOf(103L).equals(((MessageMyDocRes) item).getDocId());
        }
        assertTrue(String.valueOf(listItems(doctors)), listed);

        // the doctor writes in the my-doctor chat (class MYP) of the consultation; his row opens it
        Map<String, Object> mine = messageKeys(cons.getString("consId"));
        mine.put("classType", "MYP");
        NimStandIn.get().receiveText("d103", "记得按时吃药", mine);
        Activity chat = clickTextOpens(doctors, "陈强");
        assertScreen(OnlineChatRoomActivity.class, chat);
        assertTrue(texts(chat).toString(), waitForText(chat, "记得按时吃药", 5000));
        assertEquals(cons.getString("consId"), lastCall("80080", "300").getJSONObject("body").getString("relationId"));
    }
}
