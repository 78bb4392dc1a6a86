/*
 * Stands in for: the backend's revisit-card and doctor-service APIs (80240/110 order a doctor's
 * revisit card, 80240/120 my revisit cards, 90060/230 a doctor's revisit card sets, 90060/200 a
 * doctor's customer-service package, 90180/109 a doctor's consultation service detail,
 * 90340/120 a revisit reminder).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: revisit_sets {dcbId, docId, dcbStatus, introductionUrl, photoTextPrice, revisitSetList
 * [{dcbsId, revisitTimes, revisitUnit, revisitPrice}]}, custom_services {dcbId, docId, consType,
 * serviceName, serviceIntroduction, serviceExplanation, docDcbStatus, frequencyPriceList},
 * doc_services {docId, bizId, bizType, bizName, bizTag, bizIntro, bizTime, bizItems},
 * revisit_reminds {remindId, usId, docId, docName, patName, ...}, revisit_cards {rprId, usId,
 * docId, dcbsId, revisitTimes, residuesTimes, revisitUnit, price, status (NEW, NORMAL,
 * CANCEL), statusName, createTime}. A card is ordered unpaid; it becomes NORMAL only when a test
 * marks it paid; an unpaid one is cancelled when its PAY_SECONDS are over.
 */
public class RevisitModule {

    static final int PAY_SECONDS = 15 * 60;

    public static void register(Router r) {
        // 80240/110 is also the coupon module's code; CouponModule hands the calls naming a doctor here
        CouponModule.revisitCardOrder = RevisitModule::orderCard;
        // a paid revisit card (the app pays it as business type 7) can be used
        PayModule.ON_PAID.put(7, (state, order) -> {
            JSONObject card = state.find("revisit_cards", "rprId", order.getString("bizId"));
            if (card != null && "NEW".equals(card.getString("status"))) {
                card.put("status", "NORMAL");
                card.put("statusName", "使用中");
            }
        });
        r.on("80240", "120", c -> {
            JSONObject user = c.user();
            JSONArray statusList = c.body.getJSONArray("statusList");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject card : c.state.where("revisit_cards", "usId", user.getString("usId"))) {
                refresh(card);
                if (c.body.get("docId") != null && !c.body.getString("docId").equals(card.getString("docId"))) {
                    continue;
                }
                if (c.body.get("rprId") != null && !c.body.getString("rprId").equals(card.getString("rprId"))) {
                    continue;
                }
                if (statusList != null && !statusList.isEmpty() && !statusList.contains(card.getString("status"))) {
                    continue;
                }
                // the card is used at its doctor's hospital, for a consultation with him
                JSONObject doc = c.state.find("doctors", "docId", card.getString("docId"));
                JSONObject v = new JSONObject(true);
                v.putAll(card);
                v.put("useLimit", doc == null ? null : doc.getString("hosName"));
                v.put("useCondition", doc == null ? null : "限" + doc.getString("name") + "医生复诊咨询使用");
                list.add(v);
            }
            Collections.reverse(list);
            return State.page(list, c.body);
        });
        r.on("90060", "230", c -> find(c, "revisit_sets", "dcbId"));
        r.on("90060", "200", c -> find(c, "custom_services", "dcbId"));
        r.on("90180", "109", c -> {
            for (JSONObject s : c.state.where("doc_services", "docId", c.body.getString("docId"))) {
                // the app names no bizId for the consultation services (CONS, OLT): their type does
                if ((c.body.get("bizId") == null || s.getString("bizId").equals(c.body.getString("bizId")))
                        && (c.body.get("bizType") == null || c.body.getString("bizType").equals(s.getString("bizType")))) {
                    return s;
                }
            }
            throw new Fail("400180109", "服务不存在");
        });
        r.on("90340", "120", c -> {
            JSONObject remind = c.state.find("revisit_reminds", "remindId", c.body.getString("remindId"));
            if (remind == null || !c.user().getString("usId").equals(remind.getString("usId"))) {
                throw new Fail("400340120", "复诊提醒不存在");
            }
            return remind;
        });
    }

    /** Orders a revisit card of the doctor's card set (dcbsId); it waits for payment. */
    static Object orderCard(Call c) {
        if (c.body.get("dcbsId") == null) {
            throw new Fail("400240112", "请选择复诊卡");
        }
        JSONObject user = c.user();
        JSONObject item = null;
        for (JSONObject set : c.state.where("revisit_sets", "docId", c.body.getString("docId"))) {
            for (Object o : set.getJSONArray("revisitSetList")) {
                JSONObject i = (JSONObject) o;
                if (i.getString("dcbsId").equals(c.body.getString("dcbsId"))) {
                    item = i;
                }
            }
            if (!"NORMAL".equals(set.getString("dcbStatus")) && item != null) {
                throw new Fail("400240110", "医生已停止该服务");
            }
        }
        if (item == null) {
            throw new Fail("400240111", "复诊卡不存在");
        }
        JSONObject card = new JSONObject(true);
        card.put("rprId", Long.valueOf(c.state.nextId("revisit_cards")));
        card.put("usId", user.get("usId"));
        card.put("docId", Long.valueOf(c.body.getString("docId")));
        card.put("dcbsId", item.get("dcbsId"));
        card.put("cardType", c.body.get("cardType"));
        card.put("revisitTimes", item.get("revisitTimes"));
        card.put("residuesTimes", item.get("revisitTimes"));
        card.put("revisitUnit", item.get("revisitUnit"));
        card.put("price", item.get("revisitPrice"));
        card.put("status", "NEW");
        card.put("statusName", "待支付");
        card.put("createTime", PatientModule.now());
        c.state.insert("revisit_cards", card);
        return refresh(card);
        }

    /** The row of the doctor with the given id key (e.g. dcbId). */
    private static JSONObject find(Call c, String table, String idKey) {
        for (JSONObject row : c.state.where(table, "docId", c.body.getString("docId"))) {
            if (c.body.get(idKey) == null || c.body.getString(idKey).equals(row.getString(idKey))) {
                return row;
            }
        }
        throw new Fail("400060200", "服务不存在");
    }

    /** payCountDown of an unpaid card; an unpaid card past its time is cancelled. */
    static JSONObject refresh(JSONObject card) {
        if (!"NEW".equals(card.getString("status"))) {
            card.put("payCountDown", 0);
            return card;
        }
        long left = PAY_SECONDS;
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(card.getString("createTime")).getTime();
            left = PAY_SECONDS - (System.currentTimeMillis() - created) / 1000;
        } catch (ParseException ignored) {
        }
        if (left <= 0) {
            card.put("status", "CANCEL");
            card.put("statusName", "已取消");
            card.put("payCountDown", 0);
        } else {
            card.put("payCountDown", (int) left);
        }
        return card;
    }
}
