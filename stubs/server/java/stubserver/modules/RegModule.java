/*
 * Stands in for: the backend's registration APIs (80070: submit a registration on a schedule and
 * number source, my registration records, detail, cancel, registration options, online-payable
 * check; 80380: "book on behalf / add a slot" orders).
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
import java.util.Random;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: registrations {regId, usId, patId, pcId, hosId, schId, signalId, docId, regType,
 * regStatus (1 reserved, 2 cancelled unpaid by timeout, 3 cancelled, 9 visited), payStatus
 * (0 not paid, 2 paid, 4 refunding), olPayFlag (1 online, 0 at the hospital), cost, regFee,
 * serviceFee, takeIndex, takePassword, expectDate, expectStime, expectEtime, createTime, cmtFlag
 * (0 no rating, 1 may be rated, 2 rated), ...},
 * reg_options {hosId, groupValue, hint, items [{itemName, itemValue, enable}]},
 * aro_orders {aroId, usId, status (0 waiting, 1 done, 2 cancelled), statusDesc, docId, deptId,
 * patId, pcId, arItems, ...}, aro_config {usableCount} (times one account may use the service).
 * Payment is never completed here: an order stays unpaid until its pay order is marked paid
 * (PayModule.markPaid, from a test);
 * an unpaid online order is cancelled when its payCountDown (PAY_SECONDS) has run out.
 */
public class RegModule {

    /** seconds an online-pay registration may stay unpaid */
    static final int PAY_SECONDS = 15 * 60;
    /** answer when the patient already holds a number of the same schedule */
    static final String SAME_ORDER_MSG = "您已预约过该排班，请勿重复预约";

    public static void register(Router r) {
        r.on("80070", "130", RegModule::submit);
        // a paid registration fee (business type 1) settles the registration
        PayModule.ON_PAID.put(1, (state, order) -> {
            JSONObject reg = state.find("registrations", "regId", order.getString("bizId"));
            if (reg != null && isOpen(reg)) {
                reg.put("payStatus", 2);
                reg.put("payTime", PatientModule.now());
            }
        });
        r.on("80070", "110", c -> {
            JSONObject user = c.user();
            String hosId = c.body.getString("hosId");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject reg : c.state.where("registrations", "usId", user.getString("usId"))) {
                if (hosId == null || hosId.equals(reg.getString("hosId"))) {
                    list.add(refresh(c.state, reg));
                }
            }
            Collections.reverse(list);
            return State.page(list, c.body);
        });
        r.on("80070", "120", c -> refresh(c.state, registration(c, c.body.getString("regId"))));
        // cancel: the number goes back to the schedule; a paid fee is refunded
        r.on("80070", "140", c -> {
            JSONObject reg = refresh(c.state, registration(c, c.body.getString("regId")));
            if (!isOpen(reg)) {
                throw new Fail("400700140", "该预约不能取消");
            }
            reg.put("regStatus", 3);
            reg.put("cancleTime", PatientModule.now());
            if (reg.getIntValue("payStatus") == 2) {
                reg.put("payStatus", 4);
            }
            release(c.state, reg);
            return "取消成功";
        });
        r.on("80070", "150", c -> {
            JSONArray list = new JSONArray();
            list.addAll(c.state.where("reg_options", "hosId", c.body.getString("hosId")));
            return list;
        });
        // online payment is possible while the order is open, unpaid and its time not over
        r.on("80070", "160", c -> {
            JSONObject reg = refresh(c.state, registration(c, c.body.getString("regId")));
            if (!isOpen(reg) || reg.getIntValue("payStatus") != 0 || reg.getIntValue("olPayFlag") != 1) {
                throw new Fail("400700160", "该预约不能在线支付");
            }
            return "Y";
        });

        // book on behalf: times left for the account
        r.on("80380", "110", c -> String.valueOf(usableCount(c)));
        // coming schedules of the doctor that can be booked on behalf
        r.on("80380", "120", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject sch : DoctorModule.schedules(c.state)) {
                if (!sch.getString("docId").equals(c.body.getString("docId")) || sch.getIntValue("dayOffset") < 1) {
                    continue;
                }
                if (c.body.get("deptId") != null && !c.body.getString("deptId").equals(sch.getString("deptId"))) {
                    continue;
                }
                JSONObject doc = c.state.find("doctors", "docId", sch.getString("docId"));
                JSONObject row = new JSONObject(true);
                row.put("docId", sch.get("docId"));
                row.put("docName", doc == null ? null : doc.get("name"));
                row.put("hosId", sch.get("hosId"));
                row.put("deptId", sch.get("deptId"));
                row.put("schDate", sch.get("schDate"));
                row.put("dayType", sch.get("dayType"));
                row.put("dayTypeDesc", sch.getIntValue("dayType") == 1 ? "上午" : "下午");
                row.put("weekType", sch.get("weekType"));
                row.put("weekTypeDesc", "周" + "日一二三四五六".charAt(sch.getIntValue("weekType")));
                row.put("regFee", sch.get("regFee"));
                row.put("serviceFee", sch.getString("serviceFee"));
                row.put("schLevel", sch.get("schLevel"));
                row.put("releaseTime", sch.get("schDate") + " 08:00");
                list.add(row);
            }
            return list;
        });
        r.on("80380", "130", c -> {
            JSONObject user = c.user();
            if (usableCount(c) <= 0) {
                throw new Fail("400380130", "代约次数已用完");
            }
            if (inWayOrder(c, c.body.getString("docId")) != null) {
                throw new Fail("400380131", "该医生已有进行中的代约订单");
            }
            JSONArray details = c.body.getJSONArray("detailList");
            if (details == null || details.isEmpty()) {
                throw new Fail("400380132", "请选择排班");
            }
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            JSONObject card = c.body.get("pcId") == null ? null : PatientModule.card(c, c.body.getString("pcId"));
            JSONObject doc = DoctorModule.doctor(c.state, c.body.getString("docId"));
            JSONObject dept = c.state.find("departments", "deptId", c.body.getString("deptId"));
            JSONObject order = new JSONObject(true);
            order.put("aroId", Long.valueOf(c.state.nextId("aro_orders")));
            order.put("usId", user.get("usId"));
            order.put("status", 0);
            order.put("statusDesc", "等待放号");
            order.put("hosId", doc.get("hosId"));
            order.put("hosName", doc.get("hosName"));
            order.put("deptId", c.body.get("deptId"));
            order.put("deptName", dept == null ? doc.get("sectName") : dept.get("deptName"));
            order.put("docId", doc.get("docId"));
            order.put("docName", doc.get("name"));
            order.put("patId", p.get("patId"));
            order.put("patName", p.get("patName"));
            order.put("phoneNo", p.get("phoneNo"));
            order.put("pcId", card == null ? null : card.get("pcId"));
            order.put("patCardName", card == null ? null : card.get("patCardName"));
            order.put("patCardNo", card == null ? null : card.get("patCardNo"));
            order.put("createTime", PatientModule.now());
            JSONArray items = new JSONArray();
            for (Object o : details) {
                JSONObject d = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("schDate", d.get("schDate"));
                item.put("dayTypeDesc", d.getIntValue("dayType") == 1 ? "上午" : "下午");
                item.put("weekTypeDesc", "周" + "一二三四五六日".charAt(java.time.LocalDate.parse(d.getString("schDate")).getDayOfWeek().getValue() - 1));
                item.put("schLevel", d.get("schLevel"));
                item.put("regFee", d.getString("regFee"));
                item.put("releaseTime", d.get("releaseTime"));
                // the texts the order detail shows as they come
                item.put("arItemStatus", "等待代约");
                item.put("releaseStatus", "未放号");
                items.add(item);
            }
            order.put("arItems", items);
            c.state.insert("aro_orders", order);
            JSONObject res = new JSONObject(true);
            res.put("aroId", order.get("aroId"));
            return res;
        });
        r.on("80380", "140", c -> {
            JSONObject order = aroOrder(c, c.body.getString("aroId"));
            if (order.getIntValue("status") != 0) {
                throw new Fail("400380140", "该订单不能取消");
            }
            order.put("status", 2);
            order.put("statusDesc", "已取消");
            for (Object item : order.getJSONArray("arItems")) {
                ((JSONObject) item).put("arItemStatus", "已取消");
            }
            JSONObject res = new JSONObject(true);
            res.put("aroId", order.get("aroId"));
            res.put("status", 2);
            return res;
        });
        r.on("80380", "150", c -> aroOrder(c, c.body.getString("aroId")));
        r.on("80380", "160", c -> {
            JSONObject order = inWayOrder(c, c.body.getString("docId"));
            if (order == null) {
                JSONObject res = new JSONObject(true);
                res.put("hasInWayOrder", 0);
                return res;
            }
            order.put("hasInWayOrder", 1);
            return order;
        });
    }

    private static Object submit(Call c) {
        JSONObject user = c.user();
        JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
        JSONObject sch = DoctorModule.schedule(c.state, c.body.getString("schId"));
        if (sch.getIntValue("dayOffset") < 0 || sch.getBooleanValue("stopped")) {
            throw new Fail("400700130", "该排班不可预约");
        }
        JSONObject hos = HosModule.hospital(c.state, sch.getString("hosId"));
        JSONObject card = null;
        if (c.body.get("pcId") != null) {
            card = PatientModule.card(c, c.body.getString("pcId"));
            if (!card.getString("patId").equals(p.getString("patId")) || !card.getString("hosId").equals(hos.getString("hosId"))) {
                throw new Fail("400700132", "就诊卡与就诊人或医院不符");
            }
        } else if (hos.getBooleanValue("needCard")) {
            throw new Fail("400700133", "请选择就诊卡");
        }
        for (JSONObject other : c.state.where("registrations", "patId", p.getString("patId"))) {
            if (other.getString("schId").equals(sch.getString("schId")) && isOpen(refresh(c.state, other))) {
                throw new Fail("400700134", SAME_ORDER_MSG);
            }
        }
        // take the number: the one asked for, else the first free one
        JSONObject slot = null;
        if (sch.getIntValue("numSrcType") != 0) {
            String signalId = c.body.getString("signalId");
            for (JSONObject s : c.state.where("slots", "schId", sch.getString("schId"))) {
                if (s.getIntValue("takenStatus") == 0 && (signalId == null || signalId.isEmpty() || signalId.equals(s.getString("signalId")))) {
                    slot = s;
                    break;
                }
            }
            if (slot == null) {
                throw new Fail("400700131", signalId == null ? "号源已约满" : "该号源已被预约");
            }
            slot.put("takenStatus", 1);
        } else {
            if (sch.getIntValue("remainNo") <= 0) {
                throw new Fail("400700131", "号源已约满");
            }
            sch.put("remainNo", sch.getIntValue("remainNo") - 1);
            sch.put("takenNo", sch.getIntValue("takenNo") + 1);
        }
        JSONObject doc = c.state.find("doctors", "docId", sch.getString("docId"));
        JSONObject reg = new JSONObject(true);
        reg.put("regId", Long.valueOf(c.state.nextId("registrations")));
        reg.put("usId", user.get("usId"));
        reg.put("patId", p.get("patId"));
        reg.put("patName", p.get("patName"));
        reg.put("idCardNo", p.get("idCardNo"));
        reg.put("phoneNo", p.get("phoneNo"));
        reg.put("pcId", card == null ? null : card.get("pcId"));
        reg.put("patCardNo", card == null ? null : card.get("patCardNo"));
        reg.put("patCardName", card == null ? null : card.get("patCardName"));
        reg.put("hosId", hos.get("hosId"));
        reg.put("hosName", hos.get("hosName"));
        reg.put("hosDistId", sch.get("hosDistId"));
        reg.put("hosDistName", sch.get("hosDistName"));
        reg.put("deptId", sch.get("deptId"));
        reg.put("deptName", sch.get("deptName"));
        reg.put("sectId", doc == null ? null : doc.get("sectId"));
        reg.put("sectName", doc == null ? null : doc.get("sectName"));
        reg.put("docId", sch.get("docId"));
        reg.put("docName", doc == null ? null : doc.get("name"));
        reg.put("titleShown", doc == null ? null : doc.get("titleShown"));
        reg.put("mediLevelName", doc == null ? null : doc.get("mediLevelName"));
        reg.put("headPhoto", doc == null ? null : doc.get("headPhoto"));
        reg.put("schId", sch.get("schId"));
        reg.put("accessSchId", sch.get("accessSchId"));
        reg.put("schLevel", sch.get("schLevel"));
        reg.put("regType", c.body.getIntValue("regType"));
        reg.put("regSelectItems", c.body.get("regSelectItems"));
        reg.put("signalId", slot == null ? null : slot.get("signalId"));
        reg.put("takeIndex", slot == null ? sch.getString("takenNo") : slot.get("takeIndex"));
        reg.put("takePassword", String.format("%06d", new Random().nextInt(1000000)));
        reg.put("dayType", sch.get("dayType"));
        reg.put("expectDate", sch.get("schDate"));
        reg.put("expectStime", slot == null ? sch.get("startTime") : slot.get("expectStime"));
        reg.put("expectEtime", slot == null ? sch.get("endTime") : slot.get("expectEtime"));
        reg.put("expectAddr", sch.get("clinicAddr"));
        reg.put("regFee", sch.getDoubleValue("regFee"));
        reg.put("serviceFee", sch.getDoubleValue("serviceFee"));
        reg.put("cost", sch.getDoubleValue("regFee") + sch.getDoubleValue("serviceFee"));
        reg.put("olPayFlag", sch.get("olPayFlag") != null ? sch.getIntValue("olPayFlag") : 1);
        reg.put("regStatus", 1);
        reg.put("payStatus", 0);
        reg.put("cmtFlag", 0);
        reg.put("regSelectItems", c.body.get("regSelectItems"));
        reg.put("createTime", PatientModule.now());
        c.state.insert("registrations", reg);
        return refresh(c.state, reg);
    }

    static boolean isOpen(JSONObject reg) {
        return reg.getIntValue("regStatus") == 1;
    }

    /**
     * Sets payCountDown (seconds left to pay) and cancels an online-pay order whose time is over.
     */
    static JSONObject refresh(State state, JSONObject reg) {
        // a visited registration not yet rated may be rated (cmtFlag 1; 0 hides the rating, 2 rated)
        if (reg.getIntValue("regStatus") == 9 && reg.getIntValue("cmtFlag") == 0) {
            reg.put("cmtFlag", 1);
        }
        boolean waitsForPay = isOpen(reg) && reg.getIntValue("payStatus") == 0 && reg.getIntValue("olPayFlag") == 1
                && reg.getDoubleValue("cost") > 0;
        if (!waitsForPay) {
            reg.put("payCountDown", 0);
            return reg;
        }
        long left = PAY_SECONDS;
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reg.getString("createTime")).getTime();
            left = PAY_SECONDS - (System.currentTimeMillis() - created) / 1000;
        } catch (ParseException ignored) {
        }
        if (left <= 0) {
            reg.put("regStatus", 2);
            reg.put("cancleTime", PatientModule.now());
            reg.put("payCountDown", 0);
            release(state, reg);
        } else {
            reg.put("payCountDown", left);
        }
        return reg;
    }

    /** Gives the registration's number back to its schedule. */
    private static void release(State state, JSONObject reg) {
        JSONObject sch = state.find("schedules", "schId", reg.getString("schId"));
        if (sch == null) {
            return;
        }
        if (reg.get("signalId") != null) {
            JSONObject slot = state.find("slots", "signalId", reg.getString("signalId"));
            if (slot != null) {
                slot.put("takenStatus", 0);
            }
        } else {
            sch.put("remainNo", sch.getIntValue("remainNo") + 1);
            sch.put("takenNo", Math.max(0, sch.getIntValue("takenNo") - 1));
        }
    }

    private static JSONObject registration(Call c, String regId) {
        JSONObject user = c.user();
        JSONObject reg = regId == null ? null : c.state.find("registrations", "regId", regId);
        if (reg == null || !user.getString("usId").equals(reg.getString("usId"))) {
            throw new Fail("400700120", "预约记录不存在");
        }
        return reg;
    }

    private static int usableCount(Call c) {
        JSONObject user = c.user();
        JSONArray config = c.state.table("aro_config");
        int limit = config.isEmpty() ? 0 : config.getJSONObject(0).getIntValue("usableCount");
        int used = 0;
        for (JSONObject order : c.state.where("aro_orders", "usId", user.getString("usId"))) {
            if (order.getIntValue("status") != 2) {
                used++;
            }
        }
        return Math.max(0, limit - used);
    }

    private static JSONObject inWayOrder(Call c, String docId) {
        for (JSONObject order : c.state.where("aro_orders", "usId", c.user().getString("usId"))) {
            if (order.getIntValue("status") == 0 && order.getString("docId").equals(docId)) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject aroOrder(Call c, String aroId) {
        JSONObject user = c.user();
        JSONObject order = aroId == null ? null : c.state.find("aro_orders", "aroId", aroId);
        if (order == null || !user.getString("usId").equals(order.getString("usId"))) {
            throw new Fail("400380150", "订单不存在");
        }
        return order;
    }
}
