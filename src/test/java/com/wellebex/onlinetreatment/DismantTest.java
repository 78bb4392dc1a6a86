package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.wellebex.R;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDetailActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatmentDismantActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The drug order card of a paid prescription that the hospital split in two opens, in the
 * consultation chat, the list of both parts; one of them opens the order's detail.
 */
public class DismantTest extends PayTestSupport {

    @Test
    public void chatCardOfASplitPrescriptionListsItsPartsAndOneOpensItsOrder() {
        long[] pat = {PAT_ID, PC_ID};
        JSONObject first = newPrescription(pat, "支气管炎", "2099-12-31");
        // The second prescription gets its own doctor and department names, so its row can be told
        // apart from the first and tapped on the split screen.
        JSONObject second = newPrescription(pat, "支气管炎", "2099-12-31").fluentPut("docName", "王医生").fluentPut("depName", "呼吸内科");
        JSONArray ids = new JSONArray();
        ids.add(first.getString("pscriptId"));
        ids.add(second.getString("pscriptId"));
        newDrugOrder(pat, ids, "70.00", true);
        // The consultation must exist before the card arrives, because its consId goes into the
        // message keys that tie the card to this chat.
        JSONObject cons = ConsultTestCase.paidConsultation();
        startAndLogin();
        idle(1000);

        // the doctor sends the prescription's drug order card through the messaging service (the NIM stand-in)
        NimStandIn.get().receiveCustom("d103", "{\"classType\":\"NML\",\"event\":208,\"data\":{\"hosName\":\"第一人民医院\",\"patName\":\"张三\",\"patId\":7001,"
                + "\"pscriptId\":" + first.getString("pscriptId") + ",\"pscriptIds\":[" + first.getString("pscriptId") + "," + second.getString("pscriptId") + "]}}",
                ConsultTestCase.messageKeys(cons.getString("consId")));
        idle(1000);
        // the Message tab
        tap(((ViewGroup) main.findViewById(main.getResources().getIdentifier("mainBarGroup", "id", main.getPackageName()))).getChildAt(1));
        Activity messages = clickTextOpens(main, main.getString(R.string.wellebex_message_main_consultation));
        assertTrue(shows(messages, "陈强"));
        Activity chat = clickTextOpens(messages, "陈强");
        assertTrue(chat instanceof OnlineChatRoomActivity);
        assertTrue(texts(chat).toString(), shows(chat, chat.getString(R.string.wellebex_onlinechat_chat_drug_order_title)));

        Activity dismant = clickTextOpens(chat, chat.getString(R.string.wellebex_onlinechat_chat_drug_order_title));
        assertTrue(dismant instanceof OnlinetreatmentDismantActivity);
        assertTrue(texts(dismant).toString(), shows(dismant, "王医生"));
        assertTrue(texts(dismant).containsAll(Arrays.asList("李医生", "内科", "呼吸内科", "￥30.00", "待发货")));

        Activity detail = clickTextOpens(dismant, "王医生");
        assertTrue(detail instanceof OnlinePurchaseDetailActivity);
        // the detail is of the stand-in's paid order that holds the picked prescription
        long orderNo = detail.getIntent().getLongExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, -1);
        // The detail screen's intent carries the order number under the fee-flag key, or -1 when
        // it is missing, and the order is looked up in the drug_orders table by that number.
        JSONObject held = server.state().find("drug_orders", "orderNo", orderNo);
        assertTrue(held.getJSONArray("pscriptIds").contains(second.getString("pscriptId")));
        assertEquals(1, held.getIntValue("isPayOff"));
        assertTrue(texts(detail).toString(), shows(detail, "待发货"));
    }
}
