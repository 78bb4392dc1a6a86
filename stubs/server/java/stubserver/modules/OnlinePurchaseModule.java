/*
 * Stands in for: the backend's online drug purchase APIs, 80200 (matching a prescription's drugs at the
 * hospital or a pharmacy, delivery fee and options, drug orders and their detail, pay state, my drug
 * orders, the prescriptions of a split order), 80400/100 (invoice title) and 90120/210 (drug
 * instructions). A drug order is paid through the pay center (business type 4); the paid order then
 * waits for delivery.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSON;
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
 * Tables: drug_providers {dpId, hosId, dpName, dpInfo, hotline, reminder, insuranceInfo, needInsurance,
 * takeMode, supportInvoice, deliveryScope (the cities delivered to, by name), deliveries [{deliveryId, delivery, deliveryFee}],
 * drugStores [{dmsId, storeName, storePhone, location, latitude, longitude, reminder}]};
 * drug_matches {matchId, usId, patId, hosId, dpId, pscriptIds, totalSelfFee, totalHealFee, uaId (the address its delivery was priced for)};
 * drug_orders {orderNo, usId, patId, hosId, dpId, matchIds, pscriptIds, deliveryId, deliveryFee, dmsId,
 * invId, uaId, payMode (0 delivery, 1 self-pickup: both paid online; 2 paid in store), needInsurance,
 * totalFee (the drugs' whole price, the insurance's part included, and the delivery), isPayOff (0/1),
 * deliveryStatus (0 to pay, 1 to send, 2 sent, 3 received), couponFee (what the paying coupon took off), createTime}; invoices {invId, usId, title, taxNo, titleType (0 a person, 1 a company)};
 * drug_intros {drugCode, drugChemName, drugTradeName, tips, items [{itemLabel, itemValue}]}.
 */
public class OnlinePurchaseModule {
    static final String[] DELIVERY_STATUS = {"待支付", "待发货", "已发货", "已签收"};

    public static void register(Router r) {
        PayModule.ON_PAID.put(4, OnlinePurchaseModule::orderPaid);

        // drugs of one prescription matched at a provider (the hospital's own when dpId is absent)
        r.on("80200", "107", c -> {
            List<JSONObject> ps = new ArrayList<>();
            ps.add(prescription(c, c.body.getString("pscriptId")));
            return matchView(c.state, match(c, ps, provider(c.state, c.body.getString("dpId"), ps.get(0).getString("hosId"))));
        });
        // several prescriptions by hospital ids (type 1) or ids (type 2)
        r.on("80200", "114", c -> {
            List<JSONObject> ps = prescriptions(c, c.body.getJSONArray("pscriptIds"), c.body.getJSONArray("accPscriptIds"));
            return matchView(c.state, match(c, ps, provider(c.state, null, ps.get(0).getString("hosId"))));
        });
        // the drugs of a prescription as the hospital sells them
        r.on("80200", "113", c -> {
            JSONObject p = prescription(c, c.body.getString("pscriptId"));
            JSONObject res = new JSONObject(true);
            BigDecimal[] fees = fees(p);
            JSONObject fee = p.getString("costId") == null ? null : c.state.find("fees", "costId", p.getString("costId"));
            res.put("isPay", fee != null && fee.getIntValue("payStatus") != SelfpayModule.UNPAID || orderOfPrescription(c.state, p) != null);
            res.put("drugTotalSelfFee", fees[0].toPlainString());
            res.put("drugTotalHealFee", fees[1].toPlainString());
            res.put("drugs", p.getJSONArray("drugs"));
            return res;
        });
        // which prescriptions can be bought online, with a match per provider
        r.on("80200", "220", c -> {
            List<JSONObject> ps = prescriptions(c, c.body.getJSONArray("pscriptIds"), c.body.getJSONArray("accPscriptIds"));
            JSONObject res = new JSONObject(true);
            List<JSONObject> buyable = new ArrayList<>();
            for (JSONObject p : ps) {
                if ("Y".equals(p.getString("opmFlag")) && orderOfPrescription(c.state, p) == null) {
                    buyable.add(p);
                }
            }
            res.put("allMatchFlag", buyable.size() == ps.size() ? 1 : 0);
            res.put("failedReason", buyable.size() == ps.size() ? null : "部分处方不支持在线购药");
            res.put("hosId", ps.get(0).getLong("hosId"));
            JSONArray matchInfos = new JSONArray();
            BigDecimal self = BigDecimal.ZERO, heal = BigDecimal.ZERO;
            if (!buyable.isEmpty()) {
                JSONObject dp = provider(c.state, null, buyable.get(0).getString("hosId"));
                JSONObject m = match(c, buyable, dp);
                matchInfos.add(matchView(c.state, m));
                self = m.getBigDecimal("totalSelfFee");
                heal = m.getBigDecimal("totalHealFee");
                res.put("hotline", dp.get("hotline"));
                res.put("reminder", dp.get("reminder"));
                // what the order screen's 配送范围 shows
                res.put("deliveryScopes", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("dpName", dp.get("dpName")).fluentPut("scope", dp.get("deliveryScope"))));
            }
            res.put("totalSelfFee", self.toPlainString());
            res.put("totalHealFee", heal.toPlainString());
            res.put("matchInfos", matchInfos);
            return res;
        });
        // delivery to an address for one match
        r.on("80200", "115", c -> {
            JSONArray ids = new JSONArray();
            ids.add(c.body.getString("matchId"));
            return delivery(c, ids, c.body.getString("uaId"));
        });
        r.on("80200", "221", c -> delivery(c, c.body.getJSONArray("matchIds"), c.body.getString("uaId")));
        // create a drug order of one match, or of several (orderParams)
        r.on("80200", "116", c -> createOrder(c, list(c.body)));
        r.on("80200", "222", c -> {
            JSONArray params = c.body.getJSONArray("orderParams");
            if (params == null || params.isEmpty()) {
                throw new Fail("802000222", "订单参数不能为空");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object o : params) {
                if (o instanceof JSONObject) {
                    list.add((JSONObject) o);
                } else {
                    try {
                        list.add(JSON.parseObject(String.valueOf(o)));
                    } catch (RuntimeException e) {
                        throw new Fail("802000222", "订单参数不正确");
                    }
                }
            }
            return createOrder(c, list);
        });
        // detail of a drug order (by order or by one of its prescriptions)
        r.on("80200", "117", c -> {
            JSONObject o = c.body.getString("orderNo") != null ? order(c, c.body.getString("orderNo"))
                    : orderOfPrescription(c.state, prescription(c, c.body.getString("pscriptId")));
            if (o == null) {
                throw new Fail("802000117", "订单不存在");
            }
            return detail(c.state, o);
        });
        // my drug orders, newest first
        r.on("80200", "118", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : c.state.where("drug_orders", "usId", c.user().getString("usId"))) {
                JSONObject v = new JSONObject(true);
                v.put("orderNo", o.getLong("orderNo"));
                v.put("totalFee", o.getString("totalFee"));
                v.put("deliveryFee", o.getString("deliveryFee"));
                JSONObject dp = c.state.find("drug_providers", "dpId", o.getString("dpId"));
                v.put("dpName", dp == null ? null : dp.get("dpName"));
                v.put("deliveryStatusDesc", DELIVERY_STATUS[o.getIntValue("deliveryStatus")]);
                rows.add(0, v);
            }
            return State.page(rows, c.body);
        });
        // whether a prescription's drugs are bought and paid
        r.on("80200", "119", c -> {
            JSONObject p = prescription(c, c.body.getString("pscriptId"));
            JSONObject o = orderOfPrescription(c.state, p);
            JSONObject res = new JSONObject(true);
            res.put("orderNo", o == null ? 0 : o.getLongValue("orderNo"));
            res.put("isPayOff", o == null ? 0 : o.getIntValue("isPayOff"));
            res.put("isSplitted", o != null && o.getJSONArray("pscriptIds").size() > 1 ? 1 : 0);
            return res;
        });
        // the patient of a prescription, and whether the details needed for buying drugs are missing
        r.on("80200", "200", c -> {
            JSONObject p = prescription(c, c.body.getString("pscriptId"));
            JSONObject pat = c.state.find("patients", "patId", p.getString("patId"));
            JSONObject res = new JSONObject(true);
            res.put("patId", pat.getLong("patId"));
            res.put("patName", pat.get("patName"));
            res.put("phoneNo", pat.get("phoneNo"));
            res.put("idCardNo", pat.get("idCardNo"));
            res.put("needComplete", pat.getString("idCardNo") == null || pat.getString("phoneNo") == null ? 1 : 0);
            return res;
        });
        // the prescriptions of a paid order, one row each (a split prescription's parts)
        r.on("80200", "230", c -> {
            JSONObject o = order(c, c.body.getString("orderNo"));
            JSONObject dp = c.state.find("drug_providers", "dpId", o.getString("dpId"));
            JSONObject pat = c.state.find("patients", "patId", o.getString("patId"));
            JSONArray rows = new JSONArray();
            for (Object id : o.getJSONArray("pscriptIds")) {
                JSONObject p = c.state.find("prescriptions", "pscriptId", id);
                JSONObject v = new JSONObject(true);
                v.put("orderNo", o.getLong("orderNo"));
                v.put("dpId", o.getLong("dpId"));
                v.put("dpName", dp == null ? null : dp.get("dpName"));
                v.put("docName", p == null ? null : p.get("docName"));
                v.put("deptName", p == null ? null : p.get("depName"));
                v.put("patName", pat == null ? null : pat.get("patName"));
                v.put("totalFee", p == null ? null : fees(p)[0].toPlainString());
                v.put("deliveryFee", o.getString("deliveryFee"));
                v.put("deliveryStatusDesc", DELIVERY_STATUS[o.getIntValue("deliveryStatus")]);
                v.put("createTime", o.get("createTime"));
                rows.add(v);
            }
            return rows;
        });
        // invoice title: the same title and tax number give the same invoice id
        r.on("80400", "100", c -> {
            String usId = c.user().getString("usId");
            String title = c.body.getString("title");
            if (title == null || title.trim().isEmpty()) {
                throw new Fail("804000100", "发票抬头不能为空");
            }
            Integer titleType = c.body.getInteger("titleType");
            String taxNo = c.body.getString("taxNo");
            if (titleType != null && titleType == 1 && (taxNo == null || taxNo.trim().isEmpty())) {
                throw new Fail("804000101", "请填写纳税人识别号");
            }
            for (JSONObject inv : c.state.where("invoices", "usId", usId)) {
                if (title.equals(inv.getString("title")) && PayModule.same(taxNo, inv.getString("taxNo"))) {
                    return inv;
                }
            }
            JSONObject inv = new JSONObject(true);
            inv.put("invId", Long.parseLong(c.state.nextId("invoices")));
            inv.put("usId", usId);
            inv.put("title", title);
            inv.put("taxNo", taxNo);
            inv.put("titleType", titleType);
            inv.put("invType", 1);
            inv.put("invTypeDesc", "电子发票");
            inv.put("content", "药品");
            c.state.insert("invoices", inv);
            return inv;
        });
        // drug instructions by drug code
        r.on("90120", "210", c -> {
            JSONObject intro = c.state.find("drug_intros", "drugCode", c.body.getString("drugCode"));
            if (intro == null) {
                throw new Fail("901200210", "暂无该药品说明书");
            }
            return intro;
        });
    }

    /**
     * A drug order paid in full (the pay order's amount, its coupon's value and the insurance's part
     * of the drugs) waits for delivery.
     */
    static void orderPaid(State state, JSONObject payOrder) {
        JSONObject o = state.find("drug_orders", "orderNo", payOrder.getString("bizId"));
        BigDecimal paid = payOrder.getBigDecimal("couponCost") == null ? BigDecimal.ZERO : payOrder.getBigDecimal("couponCost");
        for (Object id : o == null ? new JSONArray() : o.getJSONArray("matchIds")) {
            paid = paid.add(state.find("drug_matches", "matchId", id).getBigDecimal("totalHealFee"));
        }
        if (o != null && o.getIntValue("isPayOff") == 0 && payOrder.getBigDecimal("amount").add(paid).compareTo(new BigDecimal(o.getString("totalFee"))) == 0) {
            o.put("isPayOff", 1);
            o.put("deliveryStatus", 1);
            o.put("couponFee", payOrder.getOrDefault("couponCost", 0));
        }
    }

    /** a deep copy, so one answer never holds the same object twice */
    private static Object copy(Object o) {
        return o == null ? null : JSON.parse(JSON.toJSONString(o));
    }

    private static List<JSONObject> list(JSONObject one) {
        List<JSONObject> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private static Object createOrder(Call c, List<JSONObject> params) {
        JSONObject user = c.user();
        JSONObject order = new JSONObject(true);
        JSONArray matchIds = new JSONArray(), pscriptIds = new JSONArray();
        BigDecimal total = BigDecimal.ZERO, deliveryFee = BigDecimal.ZERO;
        JSONObject first = null;
        for (JSONObject p : params) {
            JSONObject m = c.state.find("drug_matches", "matchId", p.getString("matchId"));
            if (m == null || !m.getString("usId").equals(user.getString("usId"))) {
                throw new Fail("802000116", "药品匹配信息不存在");
            }
            for (Object id : m.getJSONArray("pscriptIds")) {
                JSONObject done = orderOfPrescription(c.state, c.state.find("prescriptions", "pscriptId", id));
                if (done != null) {
                    throw new Fail("802000117", "处方已下单");
                }
                pscriptIds.add(id);
            }
            JSONObject dp = c.state.find("drug_providers", "dpId", m.getString("dpId"));
            String deliveryId = p.getString("deliveryId");
            if (deliveryId != null) {
                JSONObject d = deliveryOf(dp, deliveryId);
                if (d == null) {
                    throw new Fail("802000118", "配送方式不存在");
                }
                deliveryFee = deliveryFee.add(new BigDecimal(d.getString("deliveryFee")));
            } else if (p.get("dmsId") == null) {
                throw new Fail("802000119", "请选择配送方式或取药药店");
            }
            matchIds.add(m.getString("matchId"));
            total = total.add(m.getBigDecimal("totalSelfFee")).add(m.getBigDecimal("totalHealFee"));
            if (first == null) {
                first = p;
                order.put("dpId", m.getString("dpId"));
                order.put("patId", m.getString("patId"));
                order.put("hosId", m.getString("hosId"));
                order.put("uaId", m.get("uaId"));
            }
        }
        order.put("orderNo", c.state.nextId("drug_orders"));
        order.put("usId", user.getString("usId"));
        order.put("matchIds", matchIds);
        order.put("pscriptIds", pscriptIds);
        order.put("deliveryId", first.getString("deliveryId"));
        order.put("dmsId", first.getString("dmsId"));
        order.put("invId", first.getString("invId"));
        order.put("needInsurance", first.getIntValue("needInsurance"));
        order.put("payMode", first.getIntValue("payMode"));
        order.put("deliveryFee", deliveryFee.toPlainString());
        order.put("totalFee", total.add(deliveryFee).toPlainString());
        boolean payOnline = order.getIntValue("payMode") != 2 && total.add(deliveryFee).signum() > 0;
        order.put("isPayOff", payOnline ? 0 : 1);
        order.put("deliveryStatus", payOnline ? 0 : 1);
        order.put("createTime", PayModule.now());
        c.state.insert("drug_orders", order);
        JSONObject res = new JSONObject(true);
        res.put("orderNo", order.getLong("orderNo"));
        res.put("needPay", payOnline ? 1 : 0);
        return res;
    }

    private static JSONObject delivery(Call c, JSONArray matchIds, String uaId) {
        String usId = c.user().getString("usId");
        JSONObject address = uaId == null ? null : c.state.find("addresses", "uaId", uaId);
        if (address != null && !usId.equals(address.getString("usId"))) {
            address = null;
        }
        if (uaId == null || "-1".equals(uaId)) {
            // no address chosen: the account's default one
            for (JSONObject a : c.state.where("addresses", "usId", usId)) {
                if (address == null || a.getBooleanValue("defaulted")) {
                    address = a;
                }
            }
        }
        JSONObject res = new JSONObject(true);
        JSONArray items = new JSONArray();
        boolean canDelivery = address != null;
        for (Object id : matchIds == null ? new JSONArray() : matchIds) {
            JSONObject m = c.state.find("drug_matches", "matchId", id);
            if (m == null || !usId.equals(m.getString("usId"))) {
                throw new Fail("802000115", "药品匹配信息不存在");
            }
            // the match is delivered to the address its fee was computed for
            m.put("uaId", address == null ? null : address.get("uaId"));
            JSONObject dp = c.state.find("drug_providers", "dpId", m.getString("dpId"));
            String scope = dp.getString("deliveryScope");
            if (address != null && scope != null && !scope.isEmpty() && !scope.contains(String.valueOf(address.get("cityName")))) {
                canDelivery = false;
            }
            JSONArray deliveries = dp.getJSONArray("deliveries");
            if (deliveries != null && !deliveries.isEmpty()) {
                JSONObject d = (JSONObject) ((JSONObject) deliveries.get(0)).clone();
                d.put("matchId", m.getString("matchId"));
                items.add(d);
            }
        }
        res.put("canDelivery", canDelivery ? 1 : 0);
        res.put("address", address);
        res.put("delivery", items.isEmpty() ? null : copy(items.get(0)));
        res.put("deliveryItems", items);
        return res;
    }

    private static JSONObject deliveryOf(JSONObject dp, String deliveryId) {
        JSONArray deliveries = dp == null ? null : dp.getJSONArray("deliveries");
        if (deliveries != null) {
            for (Object o : deliveries) {
                if (deliveryId.equals(((JSONObject) o).getString("deliveryId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject detail(State state, JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("orderNo", o.getLong("orderNo"));
        d.put("dpOrderNo", "DP" + o.getString("orderNo"));
        d.put("matchId", o.getJSONArray("matchIds").getString(0));
        d.put("createTime", o.get("createTime"));
        d.put("totalFee", new BigDecimal(o.getString("totalFee")));
        d.put("couponFee", o.getOrDefault("couponFee", 0));
        d.put("deliveryStatus", o.getIntValue("deliveryStatus"));
        d.put("deliveryStatusDesc", DELIVERY_STATUS[o.getIntValue("deliveryStatus")]);
        d.put("needInsurance", o.getIntValue("needInsurance"));
        d.put("payMode", o.getIntValue("payMode"));
        JSONObject dp = state.find("drug_providers", "dpId", o.getString("dpId"));
        if (dp != null) {
            d.put("hotline", dp.get("hotline"));
            JSONObject provider = new JSONObject(true);
            for (String k : new String[] {"dpId", "dpName", "dpInfo", "insuranceInfo", "hotline", "reminder"}) {
                provider.put(k, dp.get(k));
            }
            d.put("provider", provider);
            if (o.getString("dmsId") != null && dp.getJSONArray("drugStores") != null) {
                for (Object s : dp.getJSONArray("drugStores")) {
                    if (o.getString("dmsId").equals(((JSONObject) s).getString("dmsId"))) {
                        d.put("drugStore", copy(s));
                    }
                }
            }
            if (o.getString("deliveryId") != null) {
                d.put("delivery", copy(deliveryOf(dp, o.getString("deliveryId"))));
            }
        }
        if (o.getString("uaId") != null) {
            d.put("address", copy(state.find("addresses", "uaId", o.getString("uaId"))));
        }
        if (o.getString("invId") != null) {
            d.put("invoiceInfo", state.find("invoices", "invId", o.getString("invId")));
        }
        JSONObject m = state.find("drug_matches", "matchId", d.getString("matchId"));
        if (m != null) {
            d.put("match", matchView(state, m));
        }
        return d;
    }

    /** A match of the prescriptions' drugs at the provider (a new one each time). */
    private static JSONObject match(Call c, List<JSONObject> ps, JSONObject dp) {
        BigDecimal self = BigDecimal.ZERO, heal = BigDecimal.ZERO;
        JSONArray ids = new JSONArray();
        for (JSONObject p : ps) {
            BigDecimal[] f = fees(p);
            self = self.add(f[0]);
            heal = heal.add(f[1]);
            ids.add(p.getString("pscriptId"));
        }
        JSONObject m = new JSONObject(true);
        m.put("matchId", "M" + c.state.nextId("drug_matches"));
        m.put("usId", c.user().getString("usId"));
        m.put("patId", ps.get(0).getString("patId"));
        m.put("hosId", ps.get(0).getString("hosId"));
        m.put("dpId", dp.getString("dpId"));
        m.put("pscriptIds", ids);
        m.put("totalSelfFee", self);
        m.put("totalHealFee", heal);
        c.state.insert("drug_matches", m);
        return m;
    }

    private static JSONObject matchView(State state, JSONObject m) {
        JSONObject dp = state.find("drug_providers", "dpId", m.getString("dpId"));
        JSONObject v = new JSONObject(true);
        v.put("hosId", m.getLong("hosId"));
        v.put("patId", m.getLong("patId"));
        v.put("dpId", m.getLong("dpId"));
        v.put("dpName", dp.get("dpName"));
        v.put("isMatched", true);
        v.put("matchId", m.getString("matchId"));
        // the app takes drugTotalSelfFee as the drugs' whole price and subtracts the insurance's part
        v.put("drugTotalSelfFee", m.getBigDecimal("totalSelfFee").add(m.getBigDecimal("totalHealFee")).toPlainString());
        v.put("drugTotalHealFee", m.getBigDecimal("totalHealFee").toPlainString());
        v.put("reminder", dp.get("reminder"));
        v.put("deliveryScope", dp.get("deliveryScope"));
        v.put("expressType", dp.getIntValue("takeMode"));
        v.put("bizType", 3);
        JSONObject provider = new JSONObject(true);
        for (String k : new String[] {"dpId", "dpName", "dpInfo", "needInsurance", "insuranceInfo", "hotline", "takeMode", "supportInvoice"}) {
            provider.put(k, dp.get(k));
        }
        v.put("provider", provider);
        v.put("drugStores", copy(dp.getJSONArray("drugStores")));
        JSONArray psIds = new JSONArray();
        for (Object id : m.getJSONArray("pscriptIds")) {
            JSONObject p = state.find("prescriptions", "pscriptId", id);
            JSONObject item = new JSONObject(true);
            item.put("pscriptId", p.getLong("pscriptId"));
            item.put("accBizId", p.get("accPscriptId"));
            item.put("selfFee", fees(p)[0].toPlainString());
            JSONArray dtls = new JSONArray();
            for (Object o : p.getJSONArray("drugs")) {
                JSONObject drug = (JSONObject) o;
                JSONObject dtl = new JSONObject(true);
                dtl.put("drugName", drug.get("medName"));
                dtl.put("drugCode", drug.get("medCode"));
                dtl.put("drugSpec", drug.get("medSpecificaions"));
                dtl.put("usageDesc", drug.get("usageDesc"));
                dtl.put("amount", drug.getLong("medCount"));
                dtl.put("units", drug.get("units"));
                dtl.put("price", drug.getBigDecimal("medSelfCost").add(drug.getBigDecimal("medHealCost"))
                        .divide(new BigDecimal(drug.getString("medCount")), 2, BigDecimal.ROUND_HALF_UP).toPlainString());
                dtl.put("sum", drug.getBigDecimal("medSelfCost").add(drug.getBigDecimal("medHealCost")).toPlainString());
                dtl.put("pscriptId", p.getLong("pscriptId"));
                dtls.add(dtl);
            }
            item.put("dtls", dtls);
            psIds.add(item);
        }
        v.put("psIds", psIds);
        return v;
    }

    /** self and insurance parts of a prescription's drugs */
    private static BigDecimal[] fees(JSONObject p) {
        BigDecimal self = BigDecimal.ZERO, heal = BigDecimal.ZERO;
        for (Object o : p.getJSONArray("drugs")) {
            JSONObject d = (JSONObject) o;
            self = self.add(d.getBigDecimal("medSelfCost"));
            heal = heal.add(d.getBigDecimal("medHealCost"));
        }
        return new BigDecimal[] {self, heal};
    }

    /** The provider asked for, else the first one of the hospital. */
    private static JSONObject provider(State state, String dpId, String hosId) {
        if (dpId != null) {
            JSONObject dp = state.find("drug_providers", "dpId", dpId);
            if (dp == null) {
                throw new Fail("802000107", "药店不存在");
            }
            return dp;
        }
        JSONObject dp = state.find("drug_providers", "hosId", hosId);
        if (dp == null) {
            throw new Fail("802000108", "该医院暂不支持在线购药");
        }
        return dp;
    }

    private static JSONObject prescription(Call c, String pscriptId) {
        JSONObject p = pscriptId == null ? null : c.state.find("prescriptions", "pscriptId", pscriptId);
        JSONObject pat = p == null ? null : c.state.find("patients", "patId", p.getString("patId"));
        if (pat == null || !pat.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("801900401", "处方不存在");
        }
        return p;
    }

    private static List<JSONObject> prescriptions(Call c, JSONArray pscriptIds, JSONArray accIds) {
        List<JSONObject> ps = new ArrayList<>();
        if (pscriptIds != null) {
            for (Object id : pscriptIds) {
                ps.add(prescription(c, String.valueOf(id)));
            }
        }
        if (accIds != null) {
            for (Object acc : accIds) {
                JSONObject p = c.state.find("prescriptions", "accPscriptId", acc);
                ps.add(prescription(c, p == null ? null : p.getString("pscriptId")));
            }
        }
        if (ps.isEmpty()) {
            throw new Fail("802000114", "请选择处方");
        }
        return ps;
    }

    static JSONObject orderOfPrescription(State state, JSONObject p) {
        if (p == null) {
            return null;
        }
        for (Object o : state.table("drug_orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getJSONArray("pscriptIds").contains(p.getString("pscriptId"))) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject order(Call c, String orderNo) {
        JSONObject o = orderNo == null ? null : c.state.find("drug_orders", "orderNo", orderNo);
        if (o == null || !o.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("802000117", "订单不存在");
        }
        return o;
    }
}
