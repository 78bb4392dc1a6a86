/*
 * Stands in for: the hospital's clinic fee (self-pay) APIs, 80150: unpaid fees (all, or those of
 * prescriptions) and their detail, SMS or
 * voice verification code, the self-pay order, confirm status after paying, paid-fee history and
 * detail, refund, fee-type choice.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: fees {costId, patId, pcId, hosId, accUnpaidFeeId, accessVisitNo, accessDocId, docName,
 * deptName, feeName, unpaidFeeType, totalCost, selfCost, healCost, creatDate, items [...],
 * payStatus (0 unpaid, 2 paid, 4 refunding, 5 refunded), payTime, payBy, orderId; herbal fees also canDispatch "Y",
 * dispatch (Y on, N off, DY fixed by the hospital), dispatchPoint, dispatchTip and the patient's choice: dispatchType
 * (1 herbs delivered, 2 decocted), catchType (1 picked up, 2 delivered), dispatchAddress, sendPName/sendPhone (recipient
 * of a delivery), catchPName/catchPhone (who picks up)},
 * selfpay_codes {patId, pcId, phoneNo, verifyType, code, createTime} (the newest code of a patient is
 * the valid one; tests read it here), clinic_pay_types {code, name, canPay}.
 */
public class SelfpayModule {
    static final int UNPAID = 0, PAID = 2, REFUNDING = 4, REFUNDED = 5;

    public static void register(Router r) {
        PayModule.ON_PAID.put(2, SelfpayModule::feesPaid);

        // unpaid (feePayType 0/null), paid (1) or both (-1) fees of a patient, grouped by visit
        r.on("80150", "400", c -> {
            Integer feePayType = c.body.getInteger("feePayType");
            List<JSONObject> fees = new ArrayList<>();
            for (JSONObject fee : feesOf(c)) {
                int status = fee.getIntValue("payStatus");
                boolean paid = status != UNPAID;
                if (feePayType == null || feePayType == 0 || feePayType == 2 || feePayType == 3 ? !paid
                        : feePayType == 1 ? paid : true) {
                    fees.add(fee);
                }
            }
            return unpaidResult(c.state, fees);
        });
        // unpaid prescription fees only (filterType 1): the fees a prescription of the patient names
        r.on("80150", "402", c -> {
            List<JSONObject> fees = new ArrayList<>();
            for (JSONObject fee : feesOf(c)) {
                if (fee.getIntValue("payStatus") == UNPAID && c.state.find("prescriptions", "costId", fee.get("costId")) != null) {
                    fees.add(fee);
                }
            }
            return unpaidResult(c.state, fees);
        });
        // budget detail of the chosen fees; without medical insurance the patient pays it all
        r.on("80150", "301", c -> {
            boolean useMedIns = !"0".equals(c.body.getString("isUseMedIns"));
            JSONObject res = new JSONObject(true);
            JSONArray childs = new JSONArray();
            BigDecimal total = BigDecimal.ZERO, self = BigDecimal.ZERO, heal = BigDecimal.ZERO;
            for (JSONObject fee : chosenFees(c, c.body.getJSONArray("fees"))) {
                JSONObject child = new JSONObject(true);
                child.put("costId", fee.getLong("costId"));
                child.put("accUnpaidFeeId", fee.get("accUnpaidFeeId"));
                child.put("accessVisitNo", fee.get("accessVisitNo"));
                child.put("fb1", fee.get("fb1"));
                child.put("totalCost", fee.getBigDecimal("totalCost"));
                child.put("items", fee.getJSONArray("items"));
                dispatchOf(fee, child);
                childs.add(child);
                total = total.add(fee.getBigDecimal("totalCost"));
                self = self.add(useMedIns ? fee.getBigDecimal("selfCost") : fee.getBigDecimal("totalCost"));
                heal = heal.add(useMedIns ? fee.getBigDecimal("healCost") : BigDecimal.ZERO);
            }
            res.put("totalCost", total);
            res.put("selfCost", self);
            res.put("healCost", heal);
            res.put("childs", childs);
            return res;
        });
        // the patient's herbal-medicine choice (switch, processing/delivery type, pick-up or delivery
        // and the recipient) kept on each of the fees sent; answers the visit's fees as they are now
        r.on("80150", "302", c -> {
            JSONArray fees = c.body.getJSONArray("fees");
            List<JSONObject> rows = chosenFees(c, fees);
            JSONArray list = new JSONArray();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject fee = rows.get(i), choice = fees.getJSONObject(i);
                if (fee.getIntValue("payStatus") != UNPAID) {
                    throw new Fail("801500307", "费用已缴");
                }
                // the visit's other fees (no herbs) are sent along and stay as they are
                if ("Y".equals(fee.getString("canDispatch"))) {
                    if (!"DY".equals(fee.getString("dispatch"))) {
                        fee.put("dispatch", choice.containsKey("dispatchType") ? "Y" : "N");
                    }
                    for (String k : new String[] {"dispatchType", "catchType", "dispatchAddress", "sendPName", "sendPhone", "catchPName", "catchPhone"}) {
                        if (choice.containsKey(k)) {
                            fee.put(k, choice.get(k));
                        }
                    }
                }
                list.add(feeVo(fee));
            }
            return list;
        });
        // SMS (verifyType 0) or voice (1) verification code to the patient's phone
        r.on("80150", "406", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            JSONObject code = new JSONObject(true);
            code.put("patId", p.getString("patId"));
            code.put("pcId", c.body.getString("pcId"));
            code.put("phoneNo", p.getString("phoneNo"));
            code.put("verifyType", c.body.getIntValue("verifyType"));
            code.put("code", String.format("%06d", new Random().nextInt(1000000)));
            code.put("createTime", PayModule.now());
            c.state.insert("selfpay_codes", code);
            return p.getString("phoneNo");
        });
        // self-pay order of the chosen fees, checked against the newest code; when insurance covers
        // everything the fees are settled at once
        r.on("80150", "305", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            String vcode = c.body.getString("vcode");
            JSONObject code = null;
            for (JSONObject k : c.state.where("selfpay_codes", "patId", p.getString("patId"))) {
                code = k;
            }
            if (vcode == null || vcode.isEmpty()) {
                throw new Fail("801500305", "请输入验证码");
            }
            if (code == null || !vcode.equals(code.getString("code"))) {
                throw new Fail("801500306", "验证码错误");
            }
            c.state.table("selfpay_codes").remove(code);
            boolean useMedIns = !"0".equals(c.body.getString("isUseMedIns"));
            JSONArray costIds = c.body.getJSONArray("costIds");
            BigDecimal self = BigDecimal.ZERO;
            for (JSONObject fee : feesByCostIds(c, costIds)) {
                if (fee.getIntValue("payStatus") != UNPAID) {
                    throw new Fail("801500307", "费用已缴");
                }
                self = self.add(useMedIns ? fee.getBigDecimal("selfCost") : fee.getBigDecimal("totalCost"));
            }
            JSONObject order = new JSONObject(true);
            order.put("orderId", c.state.nextId("pay_orders"));
            order.put("usId", c.user().getString("usId"));
            order.put("hosId", c.body.getString("hosId"));
            order.put("bizType", 2);
            order.put("costIds", costIds);
            order.put("patId", p.getString("patId"));
            order.put("pcId", c.body.getString("pcId"));
            order.put("amount", self);
            order.put("tradeStatus", PayModule.TRADE_UNPAID);
            order.put("createTime", PayModule.now());
            c.state.insert("pay_orders", order);
            if (self.signum() <= 0) {
                PayModule.markPaid(c.state, order.getString("orderId"));
            }
            JSONObject res = new JSONObject(true);
            res.put("orderId", order.getLong("orderId"));
            res.put("tradeTime", order.getString("createTime"));
            return res;
        });
        // the hospital's confirmation of a paid order: 2 confirmed, 1 not yet
        r.on("80150", "403", c -> {
            JSONObject order = c.state.find("pay_orders", "orderId", c.body.getString("orderId"));
            if (order == null || !order.getString("usId").equals(c.user().getString("usId"))) {
                throw new Fail("801500403", "订单不存在");
            }
            JSONObject res = new JSONObject(true);
            boolean paid = order.getIntValue("tradeStatus") == PayModule.TRADE_PAID;
            res.put("orderStatus", paid ? 2 : 1);
            JSONArray list = new JSONArray();
            for (JSONObject fee : feesByCostIds(c, order.getJSONArray("costIds"))) {
                JSONObject item = new JSONObject(true);
                item.put("guideInfo", paid ? "请到" + fee.getString("deptName") + "取药/检查" : null);
                list.add(item);
            }
            res.put("list", list);
            res.put("collapseFeeId", order.getString("orderId"));
            return res;
        });
        // paid-fee history
        r.on("80150", "100", c -> {
            List<JSONObject> rows = new ArrayList<>();
            String st = c.body.getString("stDate"), ed = c.body.getString("edDate");
            for (JSONObject fee : feesOf(c)) {
                String payDay = fee.getString("payTime") == null ? null : fee.getString("payTime").substring(0, 10);
                if (fee.getIntValue("payStatus") == UNPAID || (payDay != null && ((st != null && payDay.compareTo(st) < 0) || (ed != null && payDay.compareTo(ed) > 0)))) {
                    continue;
                }
                rows.add(hisFeeVo(fee));
            }
            return State.page(rows, c.body);
        });
        r.on("80150", "101", c -> hisFeeDetail(fee(c, c.body.getString("costId"))));
        r.on("80150", "102", c -> hisFeeDetail(fee(c, c.body.getString("costId"))));
        // refund of a paid fee: the money goes back through the pay service, so it stays refunding
        r.on("80150", "405", c -> {
            JSONObject fee = fee(c, c.body.getString("costId"));
            if (fee.getIntValue("payStatus") != PAID) {
                throw new Fail("801500405", fee.getIntValue("payStatus") == UNPAID ? "费用未缴，无需退费" : "已申请退费");
            }
            fee.put("payStatus", REFUNDING);
            return "";
        });
        // the fee types a patient may pay here
        r.on("80150", "407", c -> {
            PatientModule.patient(c, c.body.getString("patId"));
            JSONObject res = new JSONObject(true);
            res.put("cpps", c.state.table("clinic_pay_types"));
            res.put("hint", "请选择缴费类型");
            return res;
        });
        // print the prescription slips of visits (the app reads no data back)
        r.on("80150", "401", c -> {
            Object docIds = c.body.containsKey("accessDocIds") ? c.body.get("accessDocIds") : c.body.get("accessDocId");
            for (JSONObject fee : feesOf(c)) {
                if (docIds != null && String.valueOf(docIds).contains(String.valueOf(fee.get("accessDocId")))) {
                    return null;
                }
            }
            throw new Fail("801500401", "没有处方");
        });
    }

    /** A paid self-pay order settles its fees. */
    static void feesPaid(State state, JSONObject order) {
        JSONArray costIds = order.getJSONArray("costIds");
        if (costIds == null) {
            return;
        }
        for (Object id : costIds) {
            JSONObject fee = state.find("fees", "costId", id);
            if (fee != null && fee.getIntValue("payStatus") == UNPAID) {
                fee.put("payStatus", PAID);
                fee.put("payTime", order.getString("payTime"));
                fee.put("payBy", order.get("channel"));
                fee.put("orderId", order.get("orderId"));
            }
        }
    }

    /** The fees of the request's patient (and card and hospital when given). */
    private static List<JSONObject> feesOf(Call c) {
        JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
        String pcId = c.body.getString("pcId"), hosId = c.body.getString("hosId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject fee : c.state.where("fees", "patId", p.getString("patId"))) {
            if ((pcId == null || pcId.equals(fee.getString("pcId"))) && (hosId == null || hosId.equals(fee.getString("hosId")))) {
                list.add(fee);
            }
        }
        return list;
    }

    private static JSONObject fee(Call c, String costId) {
        JSONObject fee = costId == null ? null : c.state.find("fees", "costId", costId);
        if (fee == null) {
            throw new Fail("801500100", "费用不存在");
        }
        JSONObject p = c.state.find("patients", "patId", fee.getString("patId"));
        if (p == null || !p.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("801500100", "费用不存在");
        }
        return fee;
    }

    private static List<JSONObject> chosenFees(Call c, JSONArray fees) {
        JSONArray costIds = new JSONArray();
        if (fees != null) {
            for (Object o : fees) {
                costIds.add(o instanceof JSONObject ? ((JSONObject) o).get("costId") : o);
            }
        }
        return feesByCostIds(c, costIds);
    }

    private static List<JSONObject> feesByCostIds(Call c, JSONArray costIds) {
        if (costIds == null || costIds.isEmpty()) {
            throw new Fail("801500101", "请选择缴费项目");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object id : costIds) {
            list.add(fee(c, String.valueOf(id)));
        }
        return list;
    }

    private static JSONObject unpaidResult(State state, List<JSONObject> fees) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO, self = BigDecimal.ZERO, heal = BigDecimal.ZERO;
        for (JSONObject fee : fees) {
            String key = fee.getString("accessVisitNo");
            JSONObject g = groups.get(key);
            if (g == null) {
                g = new JSONObject(true);
                g.put("groupKeyword", key);
                g.put("deptName", fee.get("deptName"));
                g.put("accessDocId", fee.get("accessDocId"));
                g.put("totalOfGroup", BigDecimal.ZERO);
                g.put("feeOfGroup", BigDecimal.ZERO);
                g.put("medInsOfGroup", BigDecimal.ZERO);
                g.put("orders", new JSONArray());
                g.put("isAllowPMO", 0);
                // unpaid fees can be paid here in the app
                g.put("payableOnTerminal", 1);
                g.put("createDate", fee.get("creatDate"));
                g.put("createOrderDate", fee.get("creatDate"));
                groups.put(key, g);
            }
            if ("Y".equals(fee.getString("canDispatch"))) {
                dispatchOf(fee, g);
            }
            // the drugs of a prescription the hospital sells online can be bought online
            JSONObject p = state.find("prescriptions", "costId", fee.get("costId"));
            if (p != null && "Y".equals(p.getString("opmFlag"))) {
                g.put("isAllowPMO", 1);
            }
            g.put("totalOfGroup", g.getBigDecimal("totalOfGroup").add(fee.getBigDecimal("totalCost")));
            g.put("feeOfGroup", g.getBigDecimal("feeOfGroup").add(fee.getBigDecimal("selfCost")));
            g.put("medInsOfGroup", g.getBigDecimal("medInsOfGroup").add(fee.getBigDecimal("healCost")));
            g.getJSONArray("orders").add(feeVo(fee));
            if (fee.getIntValue("payStatus") != UNPAID) {
                g.put("payableOnTerminal", 0);
            }
            total = total.add(fee.getBigDecimal("totalCost"));
            self = self.add(fee.getBigDecimal("selfCost"));
            heal = heal.add(fee.getBigDecimal("healCost"));
        }
        JSONObject res = new JSONObject(true);
        res.put("isSelectAllPay", 0);
        res.put("clinicPayType", 1);
        res.put("totalOfAll", total);
        res.put("feeOfAll", self);
        res.put("medInsOfAll", heal);
        res.put("groups", new JSONArray(new ArrayList<Object>(groups.values())));
        return res;
    }

    /** The herbal-medicine options of a fee, onto a detail child or a visit group. */
    private static void dispatchOf(JSONObject fee, JSONObject to) {
        for (String k : new String[] {"canDispatch", "dispatch", "dispatchPoint", "dispatchType", "catchType", "dispatchAddress",
                "dispatchTip", "catchPName", "catchPhone", "sendPName", "sendPhone"}) {
            to.put(k, fee.get(k));
        }
    }

    private static JSONObject feeVo(JSONObject fee) {
        JSONObject vo = new JSONObject(true);
        for (String k : new String[] {"costId", "accUnpaidFeeId", "patCardType", "patCardNo", "unpaidFeeType", "docName", "deptName",
                "totalCost", "selfCost", "healCost", "creatDate", "accessVisitNo", "fb1", "items"}) {
            vo.put(k, fee.get(k));
        }
        vo.put("isSelectAllPay", 0);
        return vo;
    }

    private static JSONObject hisFeeVo(JSONObject fee) {
        JSONObject vo = new JSONObject(true);
        vo.put("feeId", fee.getString("accUnpaidFeeId"));
        vo.put("feeType", fee.getIntValue("unpaidFeeType"));
        vo.put("feeName", fee.get("feeName"));
        vo.put("costId", fee.getLong("costId"));
        vo.put("feeTotal", fee.getBigDecimal("totalCost"));
        vo.put("selfCost", fee.getBigDecimal("selfCost"));
        vo.put("healCost", fee.getBigDecimal("healCost"));
        vo.put("deptName", fee.get("deptName"));
        vo.put("docName", fee.get("docName"));
        vo.put("orderTime", fee.get("creatDate"));
        vo.put("outFeeDate", fee.get("creatDate"));
        vo.put("payTime", fee.get("payTime"));
        vo.put("payBy", fee.getIntValue("payBy"));
        vo.put("payStatus", fee.getIntValue("payStatus"));
        vo.put("hasDispatched", "N");
        return vo;
    }

    private static JSONObject hisFeeDetail(JSONObject fee) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(fee.getString("feeName")).append("</h3><table>");
        JSONArray items = fee.getJSONArray("items");
        if (items != null) {
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                html.append("<tr><td>").append(item.getString("itemName")).append("</td><td>").append(item.getString("itemNum"))
                        .append("</td><td>").append(item.getString("itemPrice")).append("</td></tr>");
            }
        }
        html.append("</table><p>").append(fee.getString("totalCost")).append("</p></body></html>");
        JSONObject res = new JSONObject(true);
        res.put("htmlTemplate", html.toString());
        res.put("canApplyRefund", fee.getIntValue("payStatus") == UNPAID ? "N" : "Y");
        res.put("payStatus", fee.getIntValue("payStatus"));
        return res;
    }
}
