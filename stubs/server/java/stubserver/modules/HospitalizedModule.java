/*
 * Stands in for: the hospital's inpatient APIs, 80090/510-530 (stays, a stay's fee detail, the
 * discharge bill) and 80110/120-140 (deposit recharge orders, the recharge history and one recharge).
 * A recharge is credited to the stay's deposit when its pay order is paid.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: stays {zyNo, patId, pcId, hosId, fb1, deptName, bedNo, zzDocName, zyDocName, inHosDate,
 * leaveHosDate, zyDays, zyStatus (text: 在院/出院), cyxjStatus (Y: discharge bill ready),
 * isSupportRecharge (Y/N), depositBalance, totalCost, selfCost, healCost, cates [{cateName, items [{itemName,
 * itemSpec, itemUnit, itemUnitPrice, itemNum, plusOrMinus, feeDate (the day charged), healCost (optional)}]}],
 * ryDiagResult, cyDiagResult, rySituation, zyProcess, cySituation, cyYz},
 * recharges {prrId, zyNo, patId, pcId, hosId, patCardNo, rechargeType, rechargeAmount, payByName,
 * rechargeTime, tradeStatus (0 unpaid, 2 paid)}.
 */
public class HospitalizedModule {

    public static void register(Router r) {
        PayModule.ON_PAID.put(3, HospitalizedModule::rechargePaid);

        // stays of a patient, newest first, optionally within [startDate, endDate] of admission
        r.on("80090", "510", c -> {
            String st = c.body.getString("startDate"), ed = c.body.getString("endDate");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : staysOf(c)) {
                // dates are kept as the app shows them (yyyy.MM.dd); the range comes as yyyy-MM-dd
                String in = s.getString("inHosDate") == null ? null : s.getString("inHosDate").replace('.', '-');
                if (in != null && ((st != null && in.compareTo(st) < 0) || (ed != null && in.substring(0, Math.min(10, in.length())).compareTo(ed) > 0))) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                for (String k : new String[] {"zyNo", "fb1", "cyxjStatus", "depositBalance", "deptName", "healCost", "inHosDate",
                        "isSupportRecharge", "leaveHosDate", "selfCost", "totalCost", "zyStatus"}) {
                    item.put(k, s.get(k));
                }
                rows.add(item);
            }
            rows.sort((a, b) -> String.valueOf(b.getString("inHosDate")).compareTo(String.valueOf(a.getString("inHosDate"))));
            return State.page(rows, c.body);
        });
        // one stay with the fees charged on the day zyDate (yyyy.MM.dd), by category, and that day's sums
        r.on("80090", "520", c -> {
            JSONObject s = stay(c);
            JSONObject d = new JSONObject(true);
            for (String k : new String[] {"zyNo", "cyxjStatus", "depositBalance", "deptName", "healCost", "inHosDate", "isSupportRecharge",
                    "leaveHosDate", "selfCost", "totalCost", "zyStatus"}) {
                d.put(k, s.get(k));
            }
            String day = c.body.getString("zyDate") == null ? null : c.body.getString("zyDate").replace('-', '.');
            JSONArray cates = new JSONArray();
            BigDecimal total = BigDecimal.ZERO, heal = null;
            for (Object o : s.getJSONArray("cates")) {
                JSONArray items = new JSONArray();
                BigDecimal cateTotal = BigDecimal.ZERO;
                for (Object i : ((JSONObject) o).getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    if (day == null || day.equals(String.valueOf(item.getString("feeDate")).replace('-', '.'))) {
                        BigDecimal cost = item.getBigDecimal("itemUnitPrice").multiply(item.getBigDecimal("itemNum"));
                        cateTotal = "-".equals(item.getString("plusOrMinus")) ? cateTotal.subtract(cost) : cateTotal.add(cost);
                        heal = item.getBigDecimal("healCost") == null ? heal : (heal == null ? BigDecimal.ZERO : heal).add(item.getBigDecimal("healCost"));
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    JSONObject cate = new JSONObject(true);
                    cate.put("cateName", ((JSONObject) o).get("cateName"));
                    cate.put("cateTotalCost", cateTotal);
                    cate.put("items", items);
                    cates.add(cate);
                    total = total.add(cateTotal);
                }
            }
            d.put("cates", cates);
            d.put("mxTotalCost", total);
            // the insurance's part of the day is known when the items say theirs
            d.put("mxHealCost", heal);
            d.put("mxSelfCost", heal == null ? null : total.subtract(heal));
            return d;
        });
        // discharge bill; an ongoing stay's bill has what is known so far (no leave date)
        r.on("80090", "530", c -> {
            JSONObject s = stay(c);
            JSONObject p = c.state.find("patients", "patId", s.getString("patId"));
            JSONObject d = new JSONObject(true);
            // the app reads the stay number as a number: one with letters is left out
            d.put("zyNo", s.getString("zyNo").matches("\\d{1,18}") ? s.getLong("zyNo") : null);
            d.put("patName", p == null ? null : p.get("patName"));
            d.put("sex", PrescriptionModule.gender(p));
            // the age from the patient's birthday, as text, which the bill reads
            d.put("age", p == null ? null : java.util.Objects.toString(PatientModule.age(p.getString("birthday")), null));
            for (String k : new String[] {"bedNo", "deptName", "zzDocName", "zyDocName", "inHosDate", "leaveHosDate", "zyDays",
                    "ryDiagResult", "cyDiagResult", "rySituation", "zyProcess", "cySituation", "cyYz"}) {
                d.put(k, s.get(k));
            }
            return d;
        });
        // a deposit recharge order for a stay that takes deposits
        r.on("80110", "120", c -> {
            JSONObject s = stay(c);
            if (!"Y".equals(s.getString("isSupportRecharge"))) {
                throw new Fail("801100120", "该住院记录不支持预交金充值");
            }
            JSONObject card = c.state.find("cards", "pcId", s.getString("pcId"));
            JSONObject rc = new JSONObject(true);
            rc.put("prrId", c.state.nextId("recharges"));
            rc.put("zyNo", s.getString("zyNo"));
            rc.put("patId", s.getString("patId"));
            rc.put("pcId", s.getString("pcId"));
            rc.put("hosId", s.getString("hosId"));
            rc.put("patCardNo", card == null ? null : card.get("patCardNo"));
            rc.put("rechargeType", c.body.get("rechargeType"));
            rc.put("tradeStatus", PayModule.TRADE_UNPAID);
            rc.put("rechargeTime", PayModule.now());
            c.state.insert("recharges", rc);
            JSONObject res = new JSONObject(true);
            res.put("prrId", rc.getLong("prrId"));
            return res;
        });
        // paid recharges of a patient, newest first
        r.on("80110", "130", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            String pcId = c.body.getString("pcId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rc : c.state.where("recharges", "patId", p.getString("patId"))) {
                if (rc.getIntValue("tradeStatus") == PayModule.TRADE_PAID && (pcId == null || pcId.equals(rc.getString("pcId")))) {
                    rows.add(0, view(rc));
                }
            }
            return State.page(rows, c.body);
        });
        // one recharge (its trade status is what the result screen polls)
        r.on("80110", "140", c -> {
            JSONObject rc = c.state.find("recharges", "prrId", c.body.getString("prrId"));
            if (rc == null) {
                throw new Fail("801100140", "充值记录不存在");
            }
            PatientModule.patient(c, rc.getString("patId"));
            return view(rc);
        });
    }

    /** A paid deposit order credits its recharge to the stay. */
    static void rechargePaid(State state, JSONObject order) {
        JSONObject rc = state.find("recharges", "prrId", order.getString("bizId"));
        if (rc == null || rc.getIntValue("tradeStatus") == PayModule.TRADE_PAID) {
            return;
        }
        BigDecimal amount = order.getBigDecimal("amount");
        rc.put("tradeStatus", PayModule.TRADE_PAID);
        rc.put("rechargeAmount", amount);
        rc.put("rechargeTime", order.getString("payTime"));
        JSONObject channel = state.find("pay_channels", "channel", order.get("channel"));
        rc.put("payByName", channel == null ? null : channel.getString("title"));
        JSONObject s = state.find("stays", "zyNo", rc.getString("zyNo"));
        if (s != null) {
            BigDecimal balance = s.getBigDecimal("depositBalance") == null ? BigDecimal.ZERO : s.getBigDecimal("depositBalance");
            s.put("depositBalance", balance.add(amount));
        }
    }

    private static JSONObject view(JSONObject rc) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[] {"prrId", "zyNo", "patCardNo", "payByName", "rechargeAmount", "rechargeTime", "tradeStatus"}) {
            v.put(k, rc.get(k));
        }
        return v;
    }

    private static List<JSONObject> staysOf(Call c) {
        JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
        String pcId = c.body.getString("pcId"), hosId = c.body.getString("hosId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : c.state.where("stays", "patId", p.getString("patId"))) {
            if ((pcId == null || pcId.equals(s.getString("pcId"))) && (hosId == null || hosId.equals(s.getString("hosId")))) {
                list.add(s);
            }
        }
        return list;
    }

    private static JSONObject stay(Call c) {
        String zyNo = c.body.getString("zyNo");
        for (JSONObject s : staysOf(c)) {
            if (s.getString("zyNo").equals(zyNo)) {
                return s;
            }
        }
        throw new Fail("800900520", "住院记录不存在");
    }
}
